/*
 * Holds a phone number and an advertisement id, both as non-null strings.
 */
package ua.weltalia.yalta.network

data class RemoveCarAddData(
        val phone: String,
        val id_advertisement: String
)
