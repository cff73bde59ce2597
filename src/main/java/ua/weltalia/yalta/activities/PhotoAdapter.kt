/*
 * Shows a RecyclerView list of image URLs followed by one extra footer slot that uses its own
 * layout. The position equal to the list size marks the footer in both getItemViewType and
 * onBindViewHolder, so the two must stay in agreement. The footer is bound with the path of a
 * newly created file in the public Pictures directory, and addPhoto refreshes the whole list after
 * each append.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import draroria.yalta.R
import java.io.File

class PhotoAdapter(val activity: Activity) : RecyclerView.Adapter<PhotoHolder>() {
    val photoUrlsList = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PhotoHolder {
        val item = when (viewType) {
            TYPE_FOOTER -> activity.layoutInflater.inflate(R.layout.add_car_button, parent, false)
            else -> activity.layoutInflater.inflate(R.layout.item_photo_of_car, parent, false)
        }
        return PhotoHolder(item, activity)
    }

    override fun onBindViewHolder(holder: PhotoHolder?, position: Int) {
        when (position) {
            // Every footer bind calls getNewPath, which creates the file on disk again.
            photoUrlsList.size -> holder?.bindFooter(getNewPath().absolutePath)
            else -> {
                Log.v(TAG,photoUrlsList[position])
                holder?.bindPhoto(photoUrlsList[position])
            }
        }
    }

    fun getNewPath(): File {
        val sdIconStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The name follows the current count, so with two photos the path ends in photo2.jpg.
        val file = File(sdIconStorageDir, "photo${photoUrlsList.size}.jpg")
        file.createNewFile()
        return file
    }

    // One extra slot at the end holds the footer button
    override fun getItemCount(): Int {
        return photoUrlsList.size+1
    }

    fun addPhoto(imageUrl: String) {
        // At most three URLs are kept; later calls are ignored, but the footer stays.
        if (photoUrlsList.size<3) {
            photoUrlsList.add(imageUrl)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            photoUrlsList.size -> TYPE_FOOTER
            else -> super.getItemViewType(position)
        }
    }

    companion object {
        var TAG = "PhotoAdapter"
        /**
         * Int.MIN_VALUE keeps the footer apart from the default type 0 that super returns.
         */
        var TYPE_FOOTER = Int.MIN_VALUE
    }
}
