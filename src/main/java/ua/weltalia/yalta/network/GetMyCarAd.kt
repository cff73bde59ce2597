/*
 * Wraps the request data together with a fixed action string that names the call.
 */
package ua.weltalia.yalta.network

class GetMyCarAd(val data: GetMyCarAdData) {
    val action = "users.get-my-advertisement"
}
