/*
 * Click handler that loads models for the selected category and brand through
 * FilterAutoActivity.requestList and stores the response in modelList; otherwise it only logs both
 * values.
 */
package ua.weltalia.yalta.activities

import android.util.Log
import android.view.View
import ua.weltalia.yalta.network.CarModelsResponse
import ua.weltalia.yalta.network.GetCarStuffData

class CarModelClickListener(private val activity: FilterAutoActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        // The request needs both ids, so a missing category or brand skips the network call.
        if (activity.category != null && activity.brand != null) {
            activity.requestList({ response -> activity.modelList = response }, GetCarStuffData(activity.category?.id.toString(),
                    activity.brand?.id.toString(), ""), CarModelsResponse::class.java, FilterAutoActivity.CAR_MODEL)
        } else {
            Log.v(FilterAutoActivity.TAG, "category is ${activity.category} and brand is ${activity.brand}")
        }
    }
}
