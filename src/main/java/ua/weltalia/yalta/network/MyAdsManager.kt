/*
 * Shows a banner by adding an image view to bannerHolder, sized to the full screen width and 85dp
 * high, then queues a GsonRequest whose BannerResponseListener receives that view. Screen reads
 * sizes from the window manager's default display metrics.
 */
package ua.weltalia.yalta.network

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import android.widget.LinearLayout
import com.android.volley.toolbox.NetworkImageView
import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

class MyAdsManager(val activity: Activity) {

    fun showAds() {

        val bannerHolder = activity.findViewById(R.id.bannerHolder) as LinearLayout

        val netImg = NetworkImageView(activity)


        // The height is converted from dp to pixels and rounded; for example, 85dp at density 2.0
        // gives 170 px.
        val height = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                85f,
                activity.resources.displayMetrics))

        // The width is in pixels from the default display, not from bannerHolder's own width.
        val width = Screen.width(activity.applicationContext)
        Log.v("BANNER", "" + width)
        var lp = LinearLayout.LayoutParams(width, height)
        netImg.minimumWidth = width
        bannerHolder.addView(netImg, lp)


        // The error listener is null, so a failed request produces no callback here.
        val banner = GsonRequest(
                BASE_URL,
                BannerResponseProtocol::class.java,
                BannerRequestProtocol(Any()),
                BannerResponseListener(activity, netImg), null)
        VolleySingleton.getInstance(activity).addToRequestQueue(banner)
    }

    object Screen {
        fun width(ctx: Context): Int {
            return displayMetrics(ctx).widthPixels
        }

        fun height(ctx: Context): Int {
            return displayMetrics(ctx).heightPixels
        }

        fun dpToPx(ctx: Context, dp: Int): Int {
            val r = ctx.resources
            val scale = r.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at
            // density 1.5 gives 4.5 + 0.5 = 5.
            return (dp * scale + 0.5).toInt()
        }

        fun displayMetrics(ctx: Context): DisplayMetrics {
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            // If there is no default display, an IllegalArgumentException is thrown instead of
            // returning empty metrics.
            wm.defaultDisplay?.apply {
                getMetrics(metrics)
            } ?: throw IllegalArgumentException("Default display must not be null!")
            return metrics
        }

    }
}
