/*
 * Request with a fixed action name; generated equality compares only data.
 */
package ua.weltalia.yalta.network

data class GetCarStuff(val data: GetCarStuffData) {
    val action = "users.create-advertisement-auto"
}
