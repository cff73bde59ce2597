/*
 * Pairs a status string with a CarBrand array that implements GenericResponseArray's data.
 */
package ua.weltalia.yalta.network

data class CarBrandsResponse(val status: String,
                             override val data: Array<CarBrand>
) : GenericResponseArray<CarBrand>
