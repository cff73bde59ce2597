/*
 * Holds one car advertisement as read-only properties, nearly all plain strings, with photos kept
 * as a string array.
 */
package ua.weltalia.yalta.network

/**
 * As a plain class, not a data class, it compares by reference and gets no generated equals,
 * hashCode or toString; only id may be null.
 */
class CarAd(
        val id: String?,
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
        val photo: Array<String>,
        val description: String,
        val filing_date: String)
