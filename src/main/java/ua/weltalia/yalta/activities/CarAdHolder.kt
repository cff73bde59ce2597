/*
 * Shows one short car ad as a list row and handles taps and swipes on it. bindCarAd fills the
 * photo, price, brand, model, year and date views and sets a status label from is_show. A tap
 * either opens the details screen or shows the ad's problem text, depending on status. When
 * isDeletable is set, a swipe removes the ad from the carAds list the adapter reads, refreshes the
 * adapter, and queues a Volley request asking the server to remove the ad for the stored phone
 * number.
 */
package ua.weltalia.yalta.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import android.support.v7.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.toolbox.NetworkImageView

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.MessageDialogFragment
import ua.weltalia.yalta.cusomviews.SwipeToDismissTouchListener
import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarAdShort
import ua.weltalia.yalta.network.RemoveCarAdd
import ua.weltalia.yalta.network.SendGcmTokenToServerResponse

/**
 * carAds and adapter are shared with the owner of the list, so a swipe here changes what the whole
 * list shows. isDeletable decides whether the swipe listener is attached at all.
 */
class CarAdHolder(itemView:View,
                  val activity:Activity,
                  val carAds:MutableList<CarAdShort>,
                  val adapter: RecyclerView.Adapter<CarAdHolder>,
                  val isDeletable:Boolean): RecyclerView.ViewHolder(itemView) {
    val content = itemView.findViewById<View>(R.id.content)
    val carPhotoImageView = itemView.findViewById(R.id.carPhotoImageView) as NetworkImageView
    val priceTextView = itemView.findViewById(R.id.priceTextView) as TextView
    val brandTextView = itemView.findViewById(R.id.brandTextView) as TextView
    val modelTextView = itemView.findViewById(R.id.modelTextView) as TextView
    val yearTextView = itemView.findViewById(R.id.yearTextView) as TextView
    val adCreatedTextView = itemView.findViewById(R.id.adCreatedTextView) as TextView
    val statusTextView = itemView.findViewById(R.id.statusTextView) as TextView

    /**
     * Runs on every bind, so each view and listener is set again for the given ad. The listeners
     * capture carAd, so they act on the ad this holder was last bound to.
     */
    fun bindCarAd(carAd: CarAdShort) {
        carPhotoImageView.setImageUrl(carAd.photo, VolleySingleton.getInstance(activity).imageLoader)
        priceTextView.text = "Цена: " + carAd.price
        brandTextView.text = carAd.brand
        modelTextView.text = carAd.model
        yearTextView.text = "Год: " + carAd.year
        adCreatedTextView.text = carAd.filing_date

        // is_show: "0" pending, "1" approved, "2" rejected
        if (carAd.is_show != null) {
            // A recycled holder may have hidden the label for an ad with no status.
            statusTextView.visibility = View.VISIBLE
            if (carAd.is_show!!.equals("0")) {
                statusTextView.text = "В обработке"
            }
            if (carAd.is_show!!.equals("1")) {
                statusTextView.text = "Одобрено"
            }
            if (carAd.is_show!!.equals("2")) {
                statusTextView.text = "Отклонено"
            }
        } else {
            statusTextView.visibility = View.GONE
        }


        content.setOnClickListener {
            // Ads with no status or with "1" open details, and "2" shows the problem text in a
            // dialog. A pending "0" ad matches neither branch, so tapping it does nothing.
            if (carAd.is_show == null || carAd.is_show!!.equals("1")) {
                val i = Intent(activity, CarAdDetailsActivity::class.java)
                i.putExtra(CarAdDetailsActivity.CAR_AD_ID, carAd.id)
                activity.startActivity(i)
            } else if (carAd.is_show == null || carAd.is_show!!.equals("2")) {
                val f = MessageDialogFragment.getInstance(carAd.problem)
                f.show(activity.fragmentManager, "asdf")
            }
        }

        if (isDeletable) {
            // The ad itself is the token that the listener hands back to onDismiss.
            content.setOnTouchListener(SwipeToDismissTouchListener(content, carAd,
                    object: SwipeToDismissTouchListener.DismissCallbacks {
                        override fun canDismiss(token: Any?): Boolean {
                            Log.v("CarAdHolder", "canDismiss")
                            return true
                        }

                        override fun onDismiss(view: View?, token: Any?) {
                            Log.v("CarAdHolder", "onDismiss")
                            // Removal goes by equality with the token, then the adapter rebinds
                            // every row so positions match the shortened list.
                            carAds.remove(token)
                            adapter.notifyDataSetChanged()

                            val sharedPrefs = activity.getSharedPreferences("com.draroria.Yalta", Context.MODE_PRIVATE)
                            // If "Phone" was never saved, getString returns null and the !! below
                            // throws inside onDismiss, after the row is already removed from the
                            // list.
                            val phoneNumber = sharedPrefs.getString("Phone", null)
                            val request = GsonRequest<SendGcmTokenToServerResponse>(
                                    BASE_URL,
                                    SendGcmTokenToServerResponse::class.java,
                                    RemoveCarAdd(phoneNumber!!, carAd.id),
                                    Response.Listener { response -> Log.v("CarAdHolder", response.status) },
                                    null)
                            // The row is already gone locally when this request is queued. On
                            // success only the response status is logged.
                            VolleySingleton.getInstance(activity).addToRequestQueue(request)
                        }
                    }))
        }
    }
}
