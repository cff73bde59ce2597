/*
 * Shows one pharmacy as a RecyclerView row with its logo, name and working hours, and sets two
 * taps: the call button opens a phone selection dialog on the activity's fragment manager, and the
 * row content opens PharmacyActivity with the pharmacy's id.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.android.volley.toolbox.NetworkImageView

import draroria.yalta.R
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.getPhonesSelectionDialogFragmentInstance
import ua.weltalia.yalta.network.Pharmacy

class PharmacyHolder(itemView: View,val activity: Activity): RecyclerView.ViewHolder(itemView){
    /**
     * Views are looked up once per holder, so each later bind only sets values on them.
     */
    val nameTextView= itemView.findViewById(R.id.pharmacyNameTextView) as TextView
    val logoImageView= itemView.findViewById(R.id.pharmacyLogoImageView) as NetworkImageView
    val timeOfWork= itemView.findViewById(R.id.timeOfWorkTextView) as TextView
    val callButton= itemView.findViewById(R.id.callButton) as TextView
    val content=itemView.findViewById<View>(R.id.content)



  fun bindPharmacy(pharmacy: Pharmacy){
      logoImageView.setImageUrl(pharmacy.photo, VolleySingleton.getInstance(activity).imageLoader)
      nameTextView.text=pharmacy.title
      timeOfWork.text=pharmacy.time_work
      // Listeners are set again on every bind, so a recycled row calls or opens the pharmacy it
      // now shows rather than an earlier one.
      callButton.setOnClickListener {
          getPhonesSelectionDialogFragmentInstance(pharmacy.phones)
                  .show(activity.fragmentManager,"phone_selection_dialog")
      }
      content.setOnClickListener {
          activity.startActivity(Intent(activity,PharmacyActivity::class.java).putExtra(PharmacyActivity.PHARMACY_ID,pharmacy.id))
      }
 }

}
