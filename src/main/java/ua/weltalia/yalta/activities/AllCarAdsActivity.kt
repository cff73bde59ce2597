/*
 * Shows car ads fetched from the server, filtered by values stored in shared preferences. Each
 * time the activity resumes, reloadData reads eleven filter strings from the
 * FILTRATION_PREFERENCES file. It packs them with an all flag into a GetAllCarAds body and queues
 * it on the Volley singleton as a GsonRequest parsed into GetMyCarAdResponse. The listener passes
 * the returned ads, or an empty list when data is null, to setCarAdsList together with the
 * recycler view. The options menu has a filter item that opens FilterActionDialogFragment.
 */
package ua.weltalia.yalta.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import butterknife.bindView
import com.android.volley.Response
import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton
import ua.weltalia.yalta.FilterActionDialogFragment
import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarAdShort
import ua.weltalia.yalta.network.CarAdsFiltrationData
import ua.weltalia.yalta.network.GetAllCarAds
import ua.weltalia.yalta.network.GetMyCarAdResponse
import util.BaseActivity

class AllCarAdsActivity : BaseActivity() {

    companion object {
        val TAG = "AllCarAdsActivity"
    }

    /**
     * Looked up lazily by bindView, so it must only be read after setContentView has run in
     * onCreate.
     */
    val carAdRecyclerView: RecyclerView by bindView(R.id.carAdRecyclerView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity_my_car_ads layout must contain a view with id carAdRecyclerView, or the
        // lazy binding above fails on first access.
        setContentView(R.layout.activity_my_car_ads)
        carAdRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than only in onCreate means that coming back from another screen
        // re-queries the server with whatever filter values are stored at that moment.
        reloadData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.auto_filter_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The item!! here throws if the platform ever passes a null item, so the later item!!
        // never sees null.
        Log.v(TAG, "onOptionsItemSelected:" + item!!.getItemId() + R.id.action_filter);
        // Handle item selection
        when (item!!.itemId) {
            R.id.action_filter -> {
                val dialog = FilterActionDialogFragment()
                // Uses the platform fragment manager, with TAG as the fragment tag.
                dialog.show(getFragmentManager(), TAG);
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun reloadData(){
        val preferences = getSharedPreferences(FilterAutoActivity.FILTRATION_PREFERENCES, MODE_PRIVATE)

        // A key that was never saved yields null, and that null is passed straight into
        // CarAdsFiltrationData for the matching field.
        val CATEGORY = preferences.getString(FilterAutoActivity.CATEGORY, null)
        val BRAND = preferences.getString(FilterAutoActivity.BRAND, null)
        val MODEL = preferences.getString(FilterAutoActivity.MODEL, null)
        val YEAR = preferences.getString(FilterAutoActivity.YEAR, null)
        val PRICE_FROM = preferences.getString(FilterAutoActivity.PRICE_FROM, null)
        val PRICE_TO = preferences.getString(FilterAutoActivity.PRICE_TO, null)
        val CURRENCY = preferences.getString(FilterAutoActivity.CURRENCY_TEXT_VIEW, null)
        val GEARBOX = preferences.getString(FilterAutoActivity.GEARBOX_TEXT_VIEW, null)
        val TRANSMISSION = preferences.getString(FilterAutoActivity.TRANSMISSION_TEXT_VIEW, null)
        val FUEL_TYPE = preferences.getString(FilterAutoActivity.FUEL_TEXT_VIEW, null)
        val ENGINE_DISPLACMENT_TYPE = preferences.getString(FilterAutoActivity.ENGINE_DISPLACEMENT, null)

        // "1" requests all ads when no filter value is stored
        var all = "0"
        // The flag becomes "1" only when all eleven values are null; any single stored value keeps it
        // at "0".
        if(CATEGORY == null && BRAND == null && MODEL == null && YEAR == null && PRICE_TO == null && PRICE_FROM == null
                && CURRENCY == null && GEARBOX == null && TRANSMISSION == null && FUEL_TYPE == null
                && ENGINE_DISPLACMENT_TYPE == null)
            all = "1"


        // Every request goes to the same BASE_URL, and the GetAllCarAds body carries the filters.
        val url = BASE_URL
        val getAllCarAdsRequest = GetAllCarAds(
                CarAdsFiltrationData(category = CATEGORY, brand = BRAND, model = MODEL, year = YEAR,
                price_from = PRICE_FROM, price_to = PRICE_TO, currency = CURRENCY,
                transmission = TRANSMISSION, gear = GEARBOX, fuel = FUEL_TYPE,
                    all = all, displacement = ENGINE_DISPLACMENT_TYPE))
        // Volley calls this listener on the main thread, so updating the recycler view inside it
        // is allowed.
        val jsonRequest = GsonRequest(url, GetMyCarAdResponse::class.java, getAllCarAdsRequest, Response.Listener { response ->
            if(response!!.data != null) {
                // The response items are copied into an ArrayList<CarAdShort> to match what setCarAdsList
                // is given in both branches.
                val list = ArrayList<CarAdShort>()
                list.addAll(response!!.data!!)
                setCarAdsList(carAdRecyclerView, list, this@AllCarAdsActivity)
            } else {
                // A null data field still replaces the list with an empty one, so ads from an
                // earlier load do not stay on screen.
                setCarAdsList(carAdRecyclerView, ArrayList<CarAdShort>(), this@AllCarAdsActivity)
            }
        }, null)
        // The request runs asynchronously, so reloadData returns before any ads are shown.
        VolleySingleton.getInstance(this).requestQueue.add(jsonRequest)
    }
}
