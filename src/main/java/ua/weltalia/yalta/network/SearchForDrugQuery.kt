/*
 * Holds the search text, which may be null.
 */
package ua.weltalia.yalta.network

data class SearchForDrugQuery(
        val search: String?
)
