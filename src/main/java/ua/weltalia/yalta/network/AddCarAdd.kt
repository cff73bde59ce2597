package ua.weltalia.yalta.network

/**
 * The action is a body property, fixed for every instance.
 */
class AddCarAdd(val data: AddCarAddData) {
    val action = "users.add-advertisement"
}
