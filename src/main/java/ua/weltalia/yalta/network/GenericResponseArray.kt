/*
 * Exposes a response's array of entities; responseArray simply returns data unless overridden.
 */
package ua.weltalia.yalta.network

interface GenericResponseArray<out T : GenericArrayEntity> {

    val data: Array<out T>

    val responseArray: Array<out T>?
        get() = data

}
