/*
 * Carries car-ad filter criteria as optional strings that default to null when omitted.
 */
package ua.weltalia.yalta.network

/**
 * Only all is required and reassignable, so every construction must pass it.
 */
class CarAdsFiltrationData(
    val category: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val year: String? = null,

    val price_from: String? = null,
    val price_to: String? = null,
    val currency: String? = null,

    val transmission: String? = null,
    val gear: String? = null,
    val fuel: String? = null,

    val displacement: String? = null,

    var all: String
)
