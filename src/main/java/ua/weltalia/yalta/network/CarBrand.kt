package ua.weltalia.yalta.network

/**
 * As CarCategory: lists show the name (value), while toString() gives the id that is stored and
 * sent to the server.
 */
class CarBrand(val id: Int, val brand: String) : GenericArrayEntity {
    override val value: String
        get() = brand

    override fun toString(): String = id.toString()
}
