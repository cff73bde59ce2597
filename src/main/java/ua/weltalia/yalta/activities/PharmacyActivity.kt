/*
 * Shows the drugs of one pharmacy. onCreate reads the pharmacy id from the launching intent and
 * queues a GsonRequest on the shared Volley queue. The success callback stores the adapter
 * returned by setDrugsList. From then on, the search menu filters that adapter as the query text
 * changes.
 */
package ua.weltalia.yalta.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Menu
import android.widget.SearchView

import com.android.volley.Response

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.DrugResponse
import ua.weltalia.yalta.network.GetDrugsInPharmacy

import util.BaseActivity

open class PharmacyActivity : BaseActivity() {
    companion object {
        val TAG = "PharmacyActivity"
        val PHARMACY_ID = "pharmacy_id"
    }

    var pharmacyRecyclerView: RecyclerView? = null
    var adapter: DrugAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pharmacy)

        pharmacyRecyclerView = findViewById(R.id.pharmacy_recycler_view) as RecyclerView
        pharmacyRecyclerView!!.setLayoutManager(LinearLayoutManager(this))

        val pharmacyId = intent.getStringExtra(PHARMACY_ID)
        // No error listener is passed, so only responses that reach this success listener change
        // the screen.
        val pharmacyRequest = GsonRequest(BASE_URL, DrugResponse::class.java, GetDrugsInPharmacy(pharmacyId), Response.Listener {
            response: DrugResponse ->
            run {
                // Any other status leaves the list empty and the adapter null.
                if(response.status == "success") {
                    adapter = setDrugsList(pharmacyRecyclerView, response.data, this)
                }
            }
        }, null)
        VolleySingleton.getInstance(this).requestQueue.add(pharmacyRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchItem = menu?.findItem(R.id.search)
        val searchView = searchItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to SearchView, since filtering already
                // runs on every text change.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                Log.v(TAG, "onQueryTextSubmit($newText")
                // The adapter stays null until the response arrives, so text typed before then
                // filters nothing.
                adapter?.filter?.filter(newText)
                return true
            }

        })
        return super.onCreateOptionsMenu(menu)
    }
}
