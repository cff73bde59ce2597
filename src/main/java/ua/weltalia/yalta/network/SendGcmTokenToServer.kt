/*
 * Pairs token data with an action string that is the same for every instance; as a plain class it
 * compares by identity.
 */
package ua.weltalia.yalta.network

class SendGcmTokenToServer(
        val data: TokenData
) {
    val action = "users.send-token"
}
