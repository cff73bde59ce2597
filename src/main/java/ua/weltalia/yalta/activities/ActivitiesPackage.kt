/*
 * Attaches a fresh adapter to a RecyclerView for car ads, drugs or pharmacies, replacing any
 * previous adapter.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import ua.weltalia.yalta.network.CarAdShort
import ua.weltalia.yalta.network.Drug
import ua.weltalia.yalta.network.Pharmacy

fun setCarAdsList(recyclerView: RecyclerView, carAds: MutableList<CarAdShort>, activity: Activity, isDeletable: Boolean = false) {
    recyclerView.adapter = CarAdAdapter(carAds, activity, isDeletable)
}

fun setDrugsList(recyclerView: RecyclerView?, drugs: Array<Drug>, activity: Activity): DrugAdapter {
    val drugAdapter = DrugAdapter(drugs, activity)
    // Throws NullPointerException on a null view; returning the adapter lets the caller keep a
    // reference.
    recyclerView!!.adapter = drugAdapter
    return drugAdapter
}

fun setPharmaciesList(recyclerView: RecyclerView?, pharmacies: Array<Pharmacy>?, activity: Activity) {
    // A null pharmacies array reaches the adapter unchanged.
    recyclerView!!.adapter = PharmacyAdapter(pharmacies, activity)
}
