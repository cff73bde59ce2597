/*
 * Shows the MESSAGE argument in a TextView inflated from a layout, as the whole body of an alert
 * with one OK button.
 */
package ua.weltalia.yalta

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import draroria.yalta.R

// Will Be Closed After Reading Order
class OrderAlertDialogFragment: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var builder = AlertDialog.Builder(activity)

        var inflater: LayoutInflater = activity.layoutInflater
        // The cast requires the layout's root view to be a TextView; no parent is passed because
        // the builder attaches the view itself.
        var textView: TextView = inflater.inflate(R.layout.red_fabulous_text_view, null) as TextView
        textView.text = arguments.getString(MESSAGE)
        builder.setView(textView)

        builder.setPositiveButton("OK", null)

        return builder.create()
    }
}
