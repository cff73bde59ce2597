/*
 * Holds the phone number sent as the data of GetMyCarAd.
 */
package ua.weltalia.yalta.network

class GetMyCarAdData(val phone: String)
