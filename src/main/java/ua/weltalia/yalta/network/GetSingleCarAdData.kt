/*
 * Payload carrying the string id of the single car ad to fetch.
 */
package ua.weltalia.yalta.network

class GetSingleCarAdData(val id: String)
