/*
 * Binds an array of Pharmacy entries to a RecyclerView. It inflates an item_pharmacy row for each
 * holder, and each holder gets the activity and the pharmacy at its position.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import draroria.yalta.R

import ua.weltalia.yalta.network.Pharmacy

class PharmacyAdapter(val pharmacies: Array<Pharmacy>?, val activity: Activity) : RecyclerView.Adapter<PharmacyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PharmacyHolder? {
        val layoutInflater = LayoutInflater.from(parent!!.context)
        val view = layoutInflater.inflate(R.layout.item_pharmacy, parent, false)
        return PharmacyHolder(view, activity)
    }

    override fun onBindViewHolder(holder: PharmacyHolder?, position: Int) {
        // The pharmacies array must be non-null, because the !! here and in getItemCount throws on
        // null.
        holder!!.bindPharmacy(pharmacies!![position])
    }

    override fun getItemCount(): Int {
        return pharmacies!!.size
    }
}
