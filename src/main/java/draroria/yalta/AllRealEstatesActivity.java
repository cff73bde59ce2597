/*
 * Shows real-estate ads in a RecyclerView. On every resume the list is rebuilt from one of two
 * sources: a fresh server download, or JSON search results passed in the "fromSearch" extra. The
 * value "error" in that extra leaves the list empty. Both sources are parsed by Gson into
 * RealEstatesResponse, and the items go into a new adapter with this activity as its callback. A
 * tap on an item comes back through showRealEstate, which opens the details screen. The filter
 * menu item opens the search screen.
 */
package draroria.yalta;

import adapter.RealEstateCallback;
import adapter.RealEstatesAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import entity.RealEstate;

import draroria.yalta.networking.ServerRequest;
import draroria.yalta.networking.request_response_entity.RealEstatesResponse;

import java.util.ArrayList;
import java.util.Arrays;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class AllRealEstatesActivity extends BaseActivity implements RealEstateCallback {
    /**
     * Intent extra key under which the chosen RealEstate is passed to RealEstateDetailsActivity.
     */
    public static final String REAL_ESTATE = "real_estate";
    private static final String TAG = "AllRealEstatesActivity";

    RecyclerView recyclerView;
    RealEstatesAdapter realEstatesAdapter;
    /**
     * Holds the search-result JSON from the intent. Null means load from the server, and "error"
     * means show nothing.
     */
    private String fromSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_real_etates);
        recyclerView =(RecyclerView) findViewById(R.id.allRealEstatesRecyclerView);
        title("ВСЕ ОБЪЯВЛЕНИЯ");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Intent intent = getIntent();
        // Extras are checked before reading, so an intent without extras keeps fromSearch null and
        // takes the server path.
        if (intent.getExtras() != null && intent.getStringExtra("fromSearch") != null) {
            fromSearch = intent.getStringExtra("fromSearch");
        }
        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, the server list is fetched again each time the screen
        // returns to the foreground, and search JSON is parsed again.
        if (fromSearch == null) {
            Response.Listener<String> rListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("AllRealEstatesActivity: RESPONSE", response);
                    Gson gson = new Gson();
                    RealEstatesResponse realEstates = gson.fromJson(response, RealEstatesResponse.class);
                    // When data is null, the adapter is not replaced and any list already shown
                    // stays.
                    if (realEstates.getData() != null) {
                        // Arrays.asList gives a fixed-size list, so its items are copied into an
                        // ArrayList before they reach the adapter.
                        realEstatesAdapter = new RealEstatesAdapter(new ArrayList<RealEstate>(Arrays.asList(realEstates.getData())), AllRealEstatesActivity.this, false);
                        recyclerView.setAdapter(realEstatesAdapter);
                    }
                }
            };
            Response.ErrorListener eListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // String.valueOf turns a null error message into the text "null" before it is
                    // logged.
                    Log.e("AllRealEstatesActivityreal-estates: ERROR", String.valueOf(error.getMessage()));
                    Toast.makeText(AllRealEstatesActivity.this, "Ошибка сети", Toast.LENGTH_SHORT).show();
                }
            };
            ServerRequest serverRequest = new ServerRequest(this);
            serverRequest.getRealEstates(rListener, eListener);
        } else if(!fromSearch.equals("error")){
            Gson gson = new Gson();
            RealEstatesResponse realEstates = gson.fromJson(fromSearch, RealEstatesResponse.class);
            if (realEstates.getData() != null) {
                realEstatesAdapter = new RealEstatesAdapter(new ArrayList<RealEstate>(Arrays.asList(realEstates.getData())), this, false);
                recyclerView.setAdapter(realEstatesAdapter);
            }
        }
    }

    /**
     * Left empty, so a removal asked for through the callback does not change this list.
     */
    @Override
    public void removeItem(int position) {

    }

    @Override
    public void showRealEstate(RealEstate realEstate) {
        Intent intent = new Intent(this, RealEstateDetailsActivity.class);
        // The RealEstate object goes into the intent whole, under the REAL_ESTATE key.
        intent.putExtra(REAL_ESTATE,realEstate);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ua.weltalia.yalta.R.menu.auto_filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnable;
        if (item.getItemId() == ua.weltalia.yalta.R.id.action_filter) {
            Intent intent = new Intent(this, RealEstateSearchActivity.class);
            // CLEAR_TOP brings back an existing RealEstateSearchActivity in the task and finishes
            // the activities above it, rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            returnable = true;
        } else {
            returnable = super.onOptionsItemSelected(item);
        }
        return returnable;
    }
}
