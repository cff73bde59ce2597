/*
 * Wraps a single pharmacy id string under the key id_pharmacy.
 */
package ua.weltalia.yalta.network

data class PharmacyIdWrapper(
    val id_pharmacy: String
)
