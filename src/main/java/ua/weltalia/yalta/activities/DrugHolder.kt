/*
 * Holds the row views for one drug item and fills them from a Drug. The views are looked up by id
 * once, when the holder is built, so bindDrug, called by the adapter for each position, only sets
 * text.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import draroria.yalta.R
import ua.weltalia.yalta.network.Drug

class DrugHolder( itemView: View,
                  val activity: Activity ): RecyclerView.ViewHolder(itemView) {

    val nameTextView: TextView = itemView.findViewById(R.id.drugNameTextView)
    val priceTextView: TextView = itemView.findViewById(R.id.drugPriceTextView)
    val producerTextView: TextView = itemView.findViewById(R.id.producerTextView)
    val itemBody = itemView.findViewById<View>(R.id.itemBody)
    val pharmacyName: TextView = itemView.findViewById(R.id.pharmacyNameTextView)

    fun bindDrug(drug: Drug) {
        nameTextView.text = drug.title
        // Price is shown in its plain toString form, with no formatting.
        priceTextView.text = drug.price.toString()
        producerTextView.text = drug.manufacturer
        pharmacyName.text = drug.title_pharmacy
    }

}
