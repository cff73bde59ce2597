/*
 * Shows the string array from its arguments as a tappable list. It passes the tapped index, along
 * with the integer command from its arguments, to the host activity's
 * ListDialogCallbacks.returnPosition. The host check in onAttach runs before the dialog is built,
 * so the cast in the click handler holds later.
 */
package ua.weltalia.yalta

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import ua.weltalia.yalta.activities.ListDialogCallbacks

class ListDialogFragment: DialogFragment() {
    companion object {
        var TAG = "ListDialogFragment"
    }

   override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Rejecting a wrong host at attach time raises the error as soon as the dialog is added,
        // rather than on the first tap.
        if (activity !is ListDialogCallbacks) {
            throw ClassCastException("Activity must implement ListDialogCallbacks interface")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val command: Int = arguments.getInt(COMMAND)
        val values: Array<out String> = arguments.getStringArray(VALUES)

        for (i in values.indices) {
            Log.v(TAG, values[i])
        }
        var alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setItems(values, object: DialogInterface.OnClickListener {

            override fun onClick(dialogInterface: DialogInterface, position: Int) {
                (activity as ListDialogCallbacks).returnPosition(position, command)

            }
        })

        return alertDialogBuilder.create()
    }
}
