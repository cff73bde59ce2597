/*
 * Displays one photo row: bindPhoto loads the URL through the shared Volley image loader and makes
 * a tap show that same URL in a dialog fragment.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.android.volley.toolbox.NetworkImageView

import draroria.yalta.R
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.ImageDialogFragment

class DisplayPhotoHolder(view: View, val activity: Activity):RecyclerView.ViewHolder(view){

    val photoImageView = view.findViewById(R.id.photoImageView) as ImageView

    companion object {
        val TAG:String ="DisplayPhotoHolder"
    }

    /**
     * The cast below requires photoImageView to be a NetworkImageView in the layout, otherwise
     * binding throws ClassCastException.
     */
    fun bindPhoto(imageUrl:String) {
        (photoImageView as NetworkImageView).setImageUrl(imageUrl,VolleySingleton.getInstance(activity).imageLoader)
        // Rebinding replaces the previous listener, so a tap always opens the latest URL.
        photoImageView.setOnClickListener{
           ImageDialogFragment.getInstance(imageUrl).show(activity.fragmentManager,"asdf")
        }
    }



}
