/*
 * Lists the numbers from its PHONES argument under a fixed title. Tapping one prefixes it with the
 * tel: scheme and starts ACTION_DIAL, which opens the dialer with the number filled in but does
 * not place the call, so no call permission is needed.
 */
package ua.weltalia.yalta

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

class PhonesSelectionDialogFragment: DialogFragment() {
    val TAG = "PhonesSelectionDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var phones: Array<out String> = arguments.getStringArray(PHONES)

        for (i in phones.indices) {
            Log.v(TAG, "phone=" + phones[i])
        }

        var dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setTitle("Позвонить")
        dialogBuilder.setItems(phones, object: DialogInterface.OnClickListener {

            override fun onClick(dialogInterface: DialogInterface, position: Int) {
                // position indexes the same array given to setItems, so it always stays in range.
                var phone: String = "tel:" + phones[position]
                var intent: Intent = Intent(Intent.ACTION_DIAL)
                intent.setData(Uri.parse(phone))
                activity.startActivity(intent)
            }

        })

        return dialogBuilder.create()

    }
}
