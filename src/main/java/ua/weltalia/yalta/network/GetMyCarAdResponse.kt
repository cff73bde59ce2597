/*
 * Reply carrying a status and a nullable array of CarAdShort items.
 */
package ua.weltalia.yalta.network

class GetMyCarAdResponse(val status: String, val data: Array<CarAdShort>?)
