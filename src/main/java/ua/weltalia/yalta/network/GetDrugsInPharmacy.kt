/*
 * Request pairing a PharmacyIdWrapper with a constant action name.
 */
package ua.weltalia.yalta.network

data class GetDrugsInPharmacy(val data: PharmacyIdWrapper) {
    val action = "users.get-product-pharmacy"
}
