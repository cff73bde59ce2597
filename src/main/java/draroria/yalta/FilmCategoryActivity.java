/*
 * Lists film categories for the year given in the "id_year" extra. All categories are fetched
 * once, and a "show all" entry is placed above them in a plain ArrayAdapter list. A tap opens
 * FilmActivity with that year and the category id picked. Because the extra first row shifts every
 * category down by one, the click handler maps positions back to categories.
 */
package draroria.yalta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import entity.FilmCat;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import util.BaseActivity;

public class FilmCategoryActivity extends BaseActivity {


    /**
     * id_cat is set only in the click handler, just before FilmActivity starts.
     */
    private String id_cat, id_year;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_category);
        id_year = getIntent().getExtras().getString("id_year");

        context = this;
        title("Категории фильмов");

        Response.Listener<String> rListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("categ", response);
                // Declared final so the click listener below can read it to turn a row back into a
                // category.
                final ArrayList<FilmCat> filmCats = JsonParcer.getFilmCat(response);
                Log.e("test", filmCats.toString());

                ArrayList<String> list = new ArrayList<String>();
                // Added before the categories, which is why every category sits one row below its
                // index in filmCats.
                list.add("Показать все");

                for (FilmCat fc : filmCats
                ) {
                    // Only the titles go into the visible list. The ids stay in filmCats.
                    list.add(fc.title);

                }

                // ArrayAdapter with just a layout resource needs item_film_category to have a
                // TextView as its root view.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                        R.layout.item_film_category, list);


                ListView lvFilmCat = (ListView) findViewById(R.id.lvFilmCat);
                lvFilmCat.setAdapter(arrayAdapter);


                lvFilmCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The first row ("show all") maps to category "0"
                        if (position == 0) {
                            id_cat = "0";
                        } else {
                            // The index is shifted back by one. For example, row 3 reads
                            // filmCats.get(2), the third category.
                            id_cat = filmCats.get(position - 1).id;
                        }


                        Intent i = new Intent(context, FilmActivity.class);
                        i.putExtra("id_year", id_year);
                        i.putExtra("id_cat", id_cat);


                        startActivity(i);

                    }
                });
            }
        };

        // On an error the list stays empty and the failure is told.
        Response.ErrorListener eListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FilmCategoryActivity.this, "Ошибка сети", Toast.LENGTH_SHORT).show();
            }
        };

        ServerRequest serverRequest = new ServerRequest(this);
        // Sent once from onCreate, so the categories are not reloaded when the screen resumes.
        serverRequest.getAllCategorys(rListener, eListener);


    }
}
