/*
 * Volley success callback that fills a NetworkImageView with a banner: it loads the banner image
 * through the shared VolleySingleton image loader, sets a transparent default, stretches the image
 * with FIT_XY and makes taps open the banner's url.
 */
package ua.weltalia.yalta.network

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.android.volley.Response
import com.android.volley.toolbox.NetworkImageView

import draroria.yalta.R
import draroria.yalta.networking.VolleySingleton

class BannerResponseListener(context : Context, image : NetworkImageView): Response.Listener<BannerResponseProtocol> {

    var image: NetworkImageView = image
    var context: Context = context

    override fun onResponse(response: BannerResponseProtocol) {
        val banner = response.data
        image.setImageUrl(banner.banner, VolleySingleton.getInstance(context).imageLoader)
        image.setDefaultImageResId(R.color.transparent)
        // Tapping the banner opens its link in a browser
        image.setOnClickListener(object: View.OnClickListener {
            override fun onClick(it: View) {
                // The banner is captured by this click listener, so each tap uses the url from the
                // response that set it.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.url))
                context.startActivity(browserIntent)
            }
        })
        image.scaleType = ImageView.ScaleType.FIT_XY
    }
}
