/*
 * Reply carrying a status and a Pharmacy array, with equality and hashing based on array content.
 */
package ua.weltalia.yalta.network

import java.util.Arrays

data class GetPharmaciesResponse(val status: String, val data: Array<Pharmacy>) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetPharmaciesResponse) return false
        return status == other.status && Arrays.equals(data, other.data)
    }

    override fun hashCode(): Int {
        // Mixes both hashes with the usual multiplier 31, so objects that are equal by content
        // always hash equally.
        return status.hashCode() * 31 + Arrays.hashCode(data)
    }
}
