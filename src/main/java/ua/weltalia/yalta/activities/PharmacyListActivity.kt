/*
 * Shows a list of pharmacies loaded from the server and lets the user search drugs from an
 * action-bar search field, reusing one RecyclerView for both kinds of list. onCreate sets up the
 * view, queues the pharmacy request on the shared Volley queue and keeps the reply in pharmacies.
 * The search listener later fills the same RecyclerView with drug results, or puts back the kept
 * pharmacy list when the query is cleared and the search does not succeed.
 */
package ua.weltalia.yalta.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.SearchView
import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton
import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.Drug
import ua.weltalia.yalta.network.DrugResponse
import ua.weltalia.yalta.network.GetPharmacies
import ua.weltalia.yalta.network.GetPharmaciesResponse
import ua.weltalia.yalta.network.MyAdsManager
import ua.weltalia.yalta.network.Pharmacy
import ua.weltalia.yalta.network.SearchForDrug
import util.BaseActivity

class PharmacyListActivity : BaseActivity() {

    /**
     * Used both as the log tag and as the Volley request tag, so cancelAll(TAG) drops every queued
     * request carrying it; only drug searches are tagged here.
     */
    val TAG: String = "PharmacyActivity"

    var pharmacyRecyclerView: RecyclerView? = null
    /**
     * Kept so a cleared search can show the pharmacy list again without a new request; stays null
     * until the first reply arrives.
     */
    var pharmacies: Array<Pharmacy>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pharmacy)

        // Hide the home button
        actionBar.setDisplayShowHomeEnabled(false)

        pharmacyRecyclerView = findViewById(R.id.pharmacy_recycler_view) as RecyclerView
        // Without a layout manager the RecyclerView lays out no rows, so it is set before either
        // network callback attaches a list.
        pharmacyRecyclerView!!.layoutManager = LinearLayoutManager(this)

        // Creating new Pharmacy Request and adding it to our Volley Queue
        val pharmacyRequest = GsonRequest<GetPharmaciesResponse>(
                BASE_URL,
                GetPharmaciesResponse::class.java,
                GetPharmacies(Any()),
                { response ->
                    Log.v(TAG, "response=$response");
                    // The safe call keeps pharmacies null when the reply itself is null.
                    pharmacies = response?.data
                    setPharmaciesList(pharmacyRecyclerView, pharmacies, this)
                },
                null)
        // The request runs asynchronously; the listener above fills the list only once the reply
        // comes back.
        VolleySingleton.getInstance(this).requestQueue.add(pharmacyRequest)

        val adsManager = MyAdsManager(this)
        adsManager.showAds()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.search_menu, menu)

        val searchMenu = menu?.findItem(R.id.search)
        val searchView = searchMenu?.actionView as SearchView

        searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // Returning false leaves submit to the SearchView's default handling,
                        // since results already follow each text change.
                        return false
                    }

                    // Every text change sends its own search request and cancels the one before,
                    // whose late reply would show results for older text. Returning true marks the
                    // change as handled here.
                    override fun onQueryTextChange(newText: String?): Boolean {
                        Log.v(TAG, "onQueryTextSubmit(${newText}")
                        val drugSearchRequest = GsonRequest<DrugResponse>(
                                BASE_URL,
                                DrugResponse::class.java,
                                SearchForDrug(newText),
                                {
                                    // Three outcomes: "success" shows the returned drugs; any
                                    // other status with empty text restores the kept pharmacy
                                    // list; any other status with text shows an empty drug list.
                                    response ->
                                    if (response.status == "success") {
                                        setDrugsList(pharmacyRecyclerView, response.data, this@PharmacyListActivity)
                                    }
                                    else {
                                        if (TextUtils.isEmpty(newText)) {
                                            setPharmaciesList(pharmacyRecyclerView, pharmacies, this@PharmacyListActivity)
                                        } else {
                                            setDrugsList(pharmacyRecyclerView, arrayOf<Drug>(), this@PharmacyListActivity)
                                        }
                                    }
                                },
                                null)
                        drugSearchRequest.setTag(TAG)
                        // Cancelling before adding matters: in the other order the new request
                        // would carry the tag and be cancelled too.
                        VolleySingleton.getInstance(this@PharmacyListActivity).requestQueue.cancelAll(TAG)
                        VolleySingleton.getInstance(this@PharmacyListActivity).requestQueue.add(drugSearchRequest)
                        return true
                    }

                }
        )

        menu?.findItem(R.id.search)?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true from both callbacks lets the item collapse and expand; expanding also
            // hides the home button again.
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                Log.v(TAG, "colapsed")
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                Log.v(TAG, "expanded")
                actionBar.setDisplayShowHomeEnabled(false)
                return true
            }
        })

        searchView.setOnCloseListener(
                object : SearchView.OnCloseListener {
                    override fun onClose(): Boolean {
                        Log.v(TAG, "asdf")
                        // Returning true overrides the SearchView's default close, which would
                        // otherwise clear the text and dismiss the field.
                        return true
                    }
                }
        )

        // Returning true makes the inflated menu visible.
        return true

    }
}
