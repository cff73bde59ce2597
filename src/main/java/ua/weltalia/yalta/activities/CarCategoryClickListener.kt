/*
 * Click handler that requests the car category list through FilterAutoActivity.requestList, with
 * an empty first and null remaining request fields, and stores the response in categoriesList.
 */
package ua.weltalia.yalta.activities

import android.view.View
import ua.weltalia.yalta.network.CarCategoriesResponse
import ua.weltalia.yalta.network.GetCarStuffData

class CarCategoryClickListener(private val activity: FilterAutoActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        activity.requestList({ response -> activity.categoriesList = response }, GetCarStuffData("", null, null),
                CarCategoriesResponse::class.java, FilterAutoActivity.CAR_CATEGORIES)
    }
}
