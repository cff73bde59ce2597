/*
 * Supplies a RecyclerView with one row per photo URL: each row's view is created inside a
 * DisplayPhotoHolder, and binding logs the URL and passes it to that holder to display.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup

import draroria.yalta.R

class DisplayPhotoAdapter(val activity: Activity, val photoUrlsList: Array<String>):RecyclerView.Adapter<DisplayPhotoHolder>(){

    companion object {
        val TAG:String = "PhotoAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): DisplayPhotoHolder? {
        // Passing false still lets the parent supply layout params but leaves the view unattached,
        // because RecyclerView attaches rows itself.
        val view: View = activity.layoutInflater.inflate(R.layout.item_photo_of_car,parent,false)
        return DisplayPhotoHolder(view,activity)
    }

    override fun onBindViewHolder(holder: DisplayPhotoHolder?, position: Int) {
        Log.v(TAG,photoUrlsList[position])
        // Under this nullable signature a null holder leaves the row unbound.
        holder?.bindPhoto(photoUrlsList[position])
    }

    override fun getItemCount(): Int {
        return photoUrlsList.size
    }

}
