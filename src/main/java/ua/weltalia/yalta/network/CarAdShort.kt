/*
 * Holds one car ad's summary fields as strings; photo, is_show and problem may be null, and
 * problem defaults to null.
 */
package ua.weltalia.yalta.network

data class CarAdShort(
    val id: String,
    val brand: String,
    val model: String,
    val year: String,
    val price: String,
    val photo: String?,
    val filing_date: String,
    val is_show: String?,
    val problem: String? = null
)
