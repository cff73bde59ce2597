/*
 * Reply to a single car ad request: a status string and the returned ad.
 */
package ua.weltalia.yalta.network

class GetSingleCarAdResponse(val status: String, val data: CarAd)
