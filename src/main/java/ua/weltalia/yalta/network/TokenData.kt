/*
 * Holds one non-null token string that cannot change after construction.
 */
package ua.weltalia.yalta.network

class TokenData(val token: String)
