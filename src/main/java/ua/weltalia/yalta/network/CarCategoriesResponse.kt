/*
 * Holds a status and a CarCategory array; the generated equals compares that array by reference.
 */
package ua.weltalia.yalta.network

data class CarCategoriesResponse(val status: String, override val data: Array<CarCategory>) : GenericResponseArray<CarCategory>
