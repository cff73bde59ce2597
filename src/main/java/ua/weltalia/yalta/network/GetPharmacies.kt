/*
 * Request pairing an untyped data value with a fixed action string.
 */
package ua.weltalia.yalta.network

data class GetPharmacies(val data: Any) {
    val action = "users.pharmacys"
}
