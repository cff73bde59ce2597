/*
 * Shows a two-item list dialog for the car ad filter. The first item opens FilterAutoActivity to
 * edit the filter. The second clears every stored filter value in the FILTRATION_PREFERENCES file
 * and asks the host AllCarAdsActivity to reload its data. A Cancel button closes the dialog
 * without changes.
 */
package ua.weltalia.yalta

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import ua.weltalia.yalta.activities.AllCarAdsActivity
import ua.weltalia.yalta.activities.FilterAutoActivity

public class FilterActionDialogFragment : android.app.DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(getActivity())

        dialogBuilder.setItems(arrayOf("Редактировать фильтр", "Сбросить фильтр"),
                DialogInterface.OnClickListener { dialogInterface, position ->
                    when (position) {
                        0 -> activity.startActivity(Intent(activity, FilterAutoActivity::class.java))
                        1 -> {
                            // Must use the same file name and mode as FilterAutoActivity, or the
                            // keys cleared here would not be the ones it saved.
                            val prefs = activity.getSharedPreferences(FilterAutoActivity.FILTRATION_PREFERENCES, Context.MODE_PRIVATE)
                            // Writing null for a key removes it, so every filter field, including
                            // the stored display names, goes back to unset.
                            val editor = prefs.edit()
                                    .putString(FilterAutoActivity.CATEGORY, null)
                                    .putString(FilterAutoActivity.BRAND, null)
                                    .putString(FilterAutoActivity.MODEL, null)
                                    .putString(FilterAutoActivity.YEAR, null)
                                    .putString(FilterAutoActivity.PRICE_FROM, null)
                                    .putString(FilterAutoActivity.PRICE_TO, null)
                                    .putString(FilterAutoActivity.CURRENCY_TEXT_VIEW, null)
                                    .putString(FilterAutoActivity.GEARBOX_TEXT_VIEW, null)
                                    .putString(FilterAutoActivity.TRANSMISSION_TEXT_VIEW, null)
                                    .putString(FilterAutoActivity.FUEL_TEXT_VIEW, null)
                                    .putString(FilterAutoActivity.ENGINE_DISPLACEMENT, null)
                                    .putString(FilterAutoActivity.TRADE, null)
                                    .putString(FilterAutoActivity.CREDIT, null)
                                    .putString(FilterAutoActivity.CATEGORY_NAME, null)
                                    .putString(FilterAutoActivity.BRAND_NAME, null)
                                    .putString(FilterAutoActivity.MODEL_NAME, null)
                            // Committed synchronously before reloadData, so the reload reads the
                            // cleared filter. The cast requires the dialog to be shown from
                            // AllCarAdsActivity, otherwise it throws ClassCastException.
                            editor.commit()
                            (activity as AllCarAdsActivity).reloadData()
                        }
                    }
                }
        )

        // With a null listener the button only dismisses the dialog.
        dialogBuilder.setNegativeButton("Отмена", null)

        return dialogBuilder.create()
    }
}
