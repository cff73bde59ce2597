/*
 * Dialog button handler that saves the EditText text under the "Phone" preference key. It then
 * reads that value back into the caller's Ref holder so the new number is visible outside the
 * listener.
 */
package ua.weltalia.yalta.activities

import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.EditText
import kotlin.jvm.internal.Ref

class PhoneSaveListener(private val sharedPrefs: SharedPreferences, private val phone: EditText, private val phoneNumber: Ref.ObjectRef<String?>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        with (sharedPrefs.edit()) {
            putString("Phone", phone.text.toString())
            apply()
        }
        phoneNumber.element = sharedPrefs.getString("Phone", "")
    }

}
