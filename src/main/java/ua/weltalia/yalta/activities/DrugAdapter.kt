/*
 * Feeds a RecyclerView from an array of drugs and lets a text filter narrow which ones are shown.
 * Counting and binding read drugsFiltered, not the full array, and filtering rebuilds that list
 * from the full array before redrawing.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import draroria.yalta.R
import java.util.ArrayList
import ua.weltalia.yalta.network.Drug

class DrugAdapter( val drugs: Array<Drug>,
                   val activity: Activity): RecyclerView.Adapter<DrugHolder>(), Filterable {

    /**
     * Filled with every drug in init, so the list shows everything before any filter runs.
     */
    var drugsFiltered: ArrayList<Drug> = ArrayList()

    init {

        drugsFiltered.addAll(drugs)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrugHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drug, parent, false)
        return DrugHolder(view, this.activity)
    }

    override fun onBindViewHolder(holder: DrugHolder, position: Int) {
        val drug = drugsFiltered[position]
        holder.bindDrug(drug)
    }

    override fun getItemCount() = drugsFiltered.size



    override fun getFilter(): Filter {



        return object : Filter() {

            override fun performFiltering(constraint: CharSequence?): FilterResults {

                val results = FilterResults()

                val filteredDrugs = ArrayList<Drug>()

                // case-insensitive match on the drug title
                val mConstraint = constraint.toString().lowercase()

                // Scans the full array, not the current filtered list, so each query starts
                // afresh; an empty query keeps every drug, and "Asp" matches a title "ASPIRIN".
                for (drug in drugs) {

                    if (drug.title.lowercase().contains(mConstraint)) {

                        filteredDrugs.add(drug)
                    }
                }

                results.count = filteredDrugs.size
                results.values = filteredDrugs

                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {

                // Replaces the shown list, and notifyDataSetChanged makes the view rebind from it.
                drugsFiltered = results.values as ArrayList<Drug>

                notifyDataSetChanged()

            }
        }

    }


}
