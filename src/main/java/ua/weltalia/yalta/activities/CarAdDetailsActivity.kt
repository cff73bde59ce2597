/*
 * Shows a single car ad. onCreate posts GetSingleCarAd with the id from the CAR_AD_ID extra on the
 * shared Volley queue. A reply with status "success" goes to showCarAd, which fills the labelled
 * views, attaches the photo adapter and wires the call button. Any other status leaves the views
 * empty, and because the error listener is null, a network failure shows nothing.
 */
package ua.weltalia.yalta.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView

import butterknife.bindView

import com.android.volley.Response

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarAd
import ua.weltalia.yalta.network.GetSingleCarAd
import ua.weltalia.yalta.network.GetSingleCarAdResponse

import util.BaseActivity

/**
 * One car ad, fetched by the CAR_AD_ID extra; a photo tap opens it large and the call button dials
 * the seller.
 */
class CarAdDetailsActivity : BaseActivity() {

    companion object {
        val TAG = "CarAdDetailsActivity"
        /**
         * The starting intent must put the id as a String under this key; otherwise getStringExtra
         * returns null.
         */
        val CAR_AD_ID = "car_ad_id"
    }

    val photosRecyclerView by bindView<RecyclerView>(R.id.photosRecyclerView)
    val brandAndModelTextView: TextView by bindView(R.id.brandAndModelTextView)
    val yearTextView: TextView by bindView(R.id.yearTextView)
    val priceTextView: TextView by bindView(R.id.priceTextView)
    val creationDateTextView: TextView by bindView(R.id.creationDateTextView)
    val transmissionTextView: TextView by bindView(R.id.transmissionTextView)
    val gearboxTextView: TextView by bindView(R.id.gearboxTextView)
    val fuelTextView: TextView by bindView(R.id.fuelTextView)
    val enginesDisplacementTextView: TextView by bindView(R.id.enginesDisplacementTextView)
    val exchangeTextView: TextView by bindView(R.id.exchangeTextView)
    val creditTextView: TextView by bindView(R.id.creditTextView)
    val descriptionTextView: TextView by bindView(R.id.descriptionTextView)
    val callButton: Button by bindView(R.id.callButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_ad_details)
        title("Объявление")
        // The layout manager is set at once, but an adapter is attached only when the ad arrives.
        photosRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val request = GsonRequest(BASE_URL,
                GetSingleCarAdResponse::class.java,
                GetSingleCarAd(intent.getStringExtra(CAR_AD_ID)),
                Response.Listener<GetSingleCarAdResponse> { response ->
                    if (response.status == "success") {
                        showCarAd(response.data)
                    }
                },
                null)
        VolleySingleton.getInstance(this).requestQueue.add(request)
    }

    fun showCarAd(carAd: CarAd) {
        // Kotlin string concatenation writes a null field as "null".
        brandAndModelTextView.text = carAd.brand + " " + carAd.model
        yearTextView.text = "Год: " + carAd.year
        priceTextView.text = "Цена: " + carAd.price + " " + carAd.currency
        creationDateTextView.text = "Подано: " + carAd.filing_date
        transmissionTextView.text = "Привод: " + carAd.transmission
        gearboxTextView.text = "Коробка передач: " + carAd.gear
        fuelTextView.text = "Топливо: " + carAd.fuel
        enginesDisplacementTextView.text = "Объем двигателя: " + carAd.displacement
        // "1" means yes for both flags; anything else is no.
        exchangeTextView.text = "Обмен: " + (if (carAd.trade == "1") "Да" else "Нет")
        creditTextView.text = "Кредит: " + (if (carAd.credit == "1") "Да" else "Нет")
        descriptionTextView.text = carAd.description
        // A new adapter is built on every showCarAd call, from the ad's photo list.
        photosRecyclerView.adapter = DisplayPhotoAdapter(this, carAd.photo)
        callButton.text = "Позвонить: " + carAd.phone
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user places the call.
        callButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + carAd.phone)))
        }
    }
}
