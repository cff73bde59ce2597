/*
 * Holds a status, a message and a Drug array, and implements no shared response interface.
 */
package ua.weltalia.yalta.network

data class DrugResponse(val status: String, val message: String, val data: Array<Drug>)
