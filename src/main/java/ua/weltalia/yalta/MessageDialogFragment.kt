/*
 * Shows an alert with a fixed title and the message from its arguments, closed by an OK button.
 * getInstance stores the message in the arguments bundle, so the framework can rebuild the
 * fragment with the same text.
 */
package ua.weltalia.yalta

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

class MessageDialogFragment: DialogFragment() {
    companion object {
        var TAG = "ListDialogFragment"
        var MESSAGE = "message"

        fun getInstance(message: String?): MessageDialogFragment {
            var bundle: Bundle = Bundle()
            bundle.putString(MESSAGE, message)
            var fragment: MessageDialogFragment = MessageDialogFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var message: String? = arguments.getString(MESSAGE)
        var builder = AlertDialog.Builder(activity)
        builder.setTitle("Причина отказа:").setMessage(message)
        // A null listener leaves the button with only its default action of closing the dialog.
        builder.setPositiveButton("OK", null)
        return builder.create()
    }
}
