/*
 * Request body pairing car-ad filtration data with a fixed action name.
 */
package ua.weltalia.yalta.network

class GetAllCarAds(val data: CarAdsFiltrationData) {
    val action = "users.get-cars-felter"
}
