/*
 * Pairs removal data with a fixed action, which generated equals and toString ignore.
 */
package ua.weltalia.yalta.network

data class RemoveCarAdd(
    val data: RemoveCarAddData
) {

    val action: String = "users.delete-my-advertisement"
}
