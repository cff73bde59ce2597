/*
 * Shows films for one year and one category, both given as intent extras. The list is requested
 * once in onCreate, and the response is parsed into Film objects for a ListView through
 * FilmsAdapter. Tapping a film's item button opens FilmDetailActivity with that film. The search
 * view filters the adapter as the text changes; until the response arrives the adapter is null and
 * typing has no effect. Each resume sets the title again and refreshes the cart count from
 * Holder.mToCard.
 */
package draroria.yalta;

import adapter.FilmsAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import common.Holder;

import entity.Film;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class FilmActivity extends BaseActivity {

    private static final String TAG = "FilmActivity";
    private String id_cat, id_year;
    private Context context;

    private FilmsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film);
        context = this;

        // Both ids go unchanged to the server request. A missing key gives null from getString.
        id_cat = getIntent().getExtras().getString("id_cat");
        id_year = getIntent().getExtras().getString("id_year");

        Response.Listener<String> rListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("films", response);

                ArrayList<Film> films = JsonParcer.getFilms(response);

                // The ListView is looked up when the response arrives, after the layout was set in
                // onCreate.
                ListView lvFilms = (ListView) findViewById(R.id.lvFilms);

                // Stored in the field so the search listener in onCreateOptionsMenu can filter the
                // same adapter.
                adapter = new FilmsAdapter(context, films);
                lvFilms.setAdapter(adapter);

                adapter.setListener(new FilmsAdapter.onItemButtonClickListener() {
                    @Override
                    public void ItemClick(Film film) {
                        // Each tap opens the detail screen with the tapped Film in the "film"
                        // extra.
                        Intent i = new Intent(context, FilmDetailActivity.class);
                        i.putExtra("film", film);
                        startActivity(i);
                    }
                });
            }
        };

        Response.ErrorListener eListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Ошибка сети", Toast.LENGTH_SHORT).show();
            }
        };


        ServerRequest serverRequest = new ServerRequest(this);
        // The request is sent in onCreate, so the list loads once per creation, not on every
        // resume.
        serverRequest.getFilm(id_year, id_cat, rListener, eListener);

        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        title("Фильмы");
        // Recounted on every resume, so items added to the cart on the detail screen show up on
        // return.
        addcount(Holder.mToCard.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ua.weltalia.yalta.R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(ua.weltalia.yalta.R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.v(TAG, "onQueryTextSubmit(query=" + query + ")");
                // Returning false lets the SearchView carry out its default action on submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Filter.filter works asynchronously, so the list updates after this call
                    // returns.
                    adapter.getFilter().filter(newText);
                }
                Log.v(TAG, "onQueryTextChange(newText=" + newText + ")");
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
