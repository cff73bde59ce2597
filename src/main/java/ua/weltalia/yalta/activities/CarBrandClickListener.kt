/*
 * Click handler that asks the owning FilterAutoActivity to load the brands for the currently
 * selected category and stores the response in its brandsList; with no category selected it only
 * logs.
 */
package ua.weltalia.yalta.activities

import android.util.Log
import android.view.View
import ua.weltalia.yalta.network.CarBrandsResponse
import ua.weltalia.yalta.network.GetCarStuffData

class CarBrandClickListener(private val activity: FilterAutoActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        if (activity.category != null) {
            activity.requestList({ response -> activity.brandsList = response }, GetCarStuffData(activity.category?.id.toString(), "", null),
                    CarBrandsResponse::class.java, FilterAutoActivity.CAR_BRAND)
        } else {
            Log.v(FilterAutoActivity.TAG, "category is ${activity.category}")
        }
    }
}
