/*
 * Binds one row of the photo list: photo rows load their URL through the Volley image loader, and
 * the footer row opens a TakePictureDialogFragment for the given file path when tapped.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.android.volley.toolbox.NetworkImageView
import draroria.yalta.R
import draroria.yalta.networking.VolleySingleton
import ua.weltalia.yalta.TakePictureDialogFragment

class PhotoHolder(view: View, val activity: Activity) : RecyclerView.ViewHolder(view) {
    val photoImageView: ImageView = view.findViewById(R.id.photoImageView) as ImageView

    fun bindPhoto(imageUrl: String) {
        // This cast also smart-casts the field, so the photo layout's view must be a
        // NetworkImageView or a ClassCastException is thrown.
        photoImageView as NetworkImageView
        photoImageView.setImageUrl(imageUrl, VolleySingleton.getInstance(activity).imageLoader)
    }

    fun bindFooter(filename: String) {
        // Each bind replaces the listener, so the dialog always gets the latest path.
        photoImageView.setOnClickListener {
            TakePictureDialogFragment.getInstance(filename)
                    .show(activity.fragmentManager, "TakePictureDialogFragment")

        }
    }

    companion object {
        var TAG = "PhotoHolder"
    }
}
