/*
 * Request payload: a required category, with brand and model both nullable.
 */
package ua.weltalia.yalta.network

data class GetCarStuffData(val category: String, val brand: String?, val model: String?) {

}
