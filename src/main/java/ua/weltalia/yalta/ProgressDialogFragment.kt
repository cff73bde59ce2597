/*
 * Builds a titled ProgressDialog for the framework DialogFragment, which calls onCreateDialog
 * whenever the fragment is shown or recreated.
 */
package ua.weltalia.yalta

import android.app.Dialog
import android.app.DialogFragment
import android.app.ProgressDialog
import android.os.Bundle

class ProgressDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(activity)
        dialog.setTitle("Идет загрузка.")
        return dialog
    }
}
