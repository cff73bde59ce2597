package ua.weltalia.yalta.network

/**
 * As CarCategory: lists show the name (value), while toString() gives the id that is stored and
 * sent to the server.
 */
class CarModel(val id: Int, val model: String) : GenericArrayEntity {
    override val value: String
        get() = model

    override fun toString(): String = id.toString()
}
