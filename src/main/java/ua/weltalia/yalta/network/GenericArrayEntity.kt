/*
 * Requires each implementer to expose a read-only string value.
 */
package ua.weltalia.yalta.network

interface GenericArrayEntity {
    val value: String
}
