/*
 * Holds a status and a CarModel array, which supplies GenericResponseArray's data property.
 */
package ua.weltalia.yalta.network

data class CarModelsResponse(val status: String, override val data: Array<CarModel>) : GenericResponseArray<CarModel>
