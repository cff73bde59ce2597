/*
 * Shows a mutable list of short car ads in a RecyclerView, inflating one item layout per holder
 * and leaving binding to CarAdHolder, which is given the shared list, this adapter and the
 * deletable flag.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import draroria.yalta.R
import ua.weltalia.yalta.network.CarAdShort

class CarAdAdapter(val carAds: MutableList<CarAdShort>, val activity: Activity, val isDeletable: Boolean): RecyclerView.Adapter<CarAdHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CarAdHolder? {
        val ctx: Context = parent!!.context
        val inflater = LayoutInflater.from(ctx)
        // Passing false for attaching to the parent lets RecyclerView add the view itself.
        val view = inflater.inflate(R.layout.item_car_ad, parent, false)
        return CarAdHolder(view, activity, carAds, this, isDeletable)
    }

    override fun onBindViewHolder(holder: CarAdHolder?, position: Int) {
        // The position indexes carAds directly, so the list and getItemCount must stay in step.
        holder!!.bindCarAd(carAds[position])
    }

    override fun getItemCount(): Int {
        return carAds.size
    }
}
