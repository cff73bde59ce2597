/*
 * Callback for reporting a chosen list position together with an integer dataType.
 */
package ua.weltalia.yalta.activities

interface ListDialogCallbacks {
    fun returnPosition(position: Int, dataType: Int)
}
