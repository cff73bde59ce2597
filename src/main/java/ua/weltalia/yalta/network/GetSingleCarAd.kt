/*
 * Request body for viewing one car ad: a fixed action name plus the ad's id payload.
 */
package ua.weltalia.yalta.network

class GetSingleCarAd(val data: GetSingleCarAdData) {
    val action: String = "users.view-single-auto"
}
