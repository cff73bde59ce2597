/*
 * Pairs a search query with an action string that is the same for every instance.
 */
package ua.weltalia.yalta.network

data class SearchForDrug(
        val data: SearchForDrugQuery
) {
    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode and
     * copy ignore it.
     */
    val action = "users.search-product-pharmacy"
}
