/*
 * Holds one car listing's fields as an immutable value, with every field stored as text.
 */
package ua.weltalia.yalta.network

/**
 * Photo is the only nullable field, and year and price stay unparsed strings.
 */
data class AddCarAddData(
    val category: String,
    val brand: String,
    val model: String,
    val phone: String,
    val year: String,
    val price: String,
    val currency: String,
    val transmission: String,
    val gear: String,
    val fuel: String,
    val displacement: String,
    val credit: String,
    val trade: String,
    val photo: String?,
    val description: String,
    val filing_date: String
)
