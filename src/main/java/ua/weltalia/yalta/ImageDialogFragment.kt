/*
 * Displays one image in a zoomable view inside an alert dialog with a Cancel button. The image is
 * loaded from a URL through the shared Volley image loader.
 */
package ua.weltalia.yalta

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View

import draroria.yalta.R
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.cusomviews.ZoomableNetworkImageView

public class ImageDialogFragment : android.app.DialogFragment() {

    companion object {
        public val URL : String = "url"

        /**
         * Puts the URL in the arguments bundle so it survives fragment recreation. Create
         * instances here, not with the constructor, so onCreateDialog finds the URL.
         */
        public fun getInstance(url : String) : ImageDialogFragment {
            val fragment = ImageDialogFragment()
            val args = Bundle()
            args.putString(URL, url)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val convertView : View = getActivity().getLayoutInflater().inflate(R.layout.dialog_show_image, null)
        val url = getArguments().getString(URL)
        val imageView : ZoomableNetworkImageView = convertView.findViewById(R.id.imageView) as ZoomableNetworkImageView
        imageView.setImageUrl(url, VolleySingleton.getInstance(getActivity()).getImageLoader())

        val builder = AlertDialog.Builder(getActivity())
        builder.setView(convertView)
        builder.setNegativeButton("Отменить", null)
        return builder.create()
    }
}
