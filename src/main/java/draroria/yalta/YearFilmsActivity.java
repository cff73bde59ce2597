/*
 * Fetches the list of film years and shows them under a show-all header row. Tapping a row opens
 * the film category screen with the chosen year id. The list, header and click handler are built
 * only inside the success callback, and a network error shows a toast.
 */
package draroria.yalta;

import adapter.FilmYearAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import entity.FilmYear;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class YearFilmsActivity extends BaseActivity
{
	private Context context;
	private String id_year;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_films);
		context = this;
		title("Года фильмов");
		Response.Listener<String> rListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String s)
			{	
				Log.e("film_year", s);
				final ArrayList<FilmYear> filmYears = JsonParcer.getFilmYear(s);
				ListView lvFilmYear = (ListView) findViewById(R.id.lvFilmYear);
				FilmYearAdapter adapter = new FilmYearAdapter(context, filmYears);
				View header = createHeader("Показать все");
				// The header is added before setAdapter because older platform versions reject
				// headers added after an adapter is set; the header also moves every year row down
				// by one position.
				lvFilmYear.addHeaderView(header);
				lvFilmYear.setAdapter(adapter);
				lvFilmYear.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int p, long id)
					{	
						// Position 0 is the "show all" header
						if(p == 0) {
							id_year = "0";
						} else {
							// Positions count the header, so tapping the first year row gives p =
							// 1 and reads filmYears.get(0).
							id_year = filmYears.get(p-1).id;
						}
						Intent i = new Intent(context,
								FilmCategoryActivity.class);
						i.putExtra("id_year", id_year);
						startActivity(i);
					}
				});
			}
		};
		
		Response.ErrorListener eListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(context, "Ошибка сети", Toast.LENGTH_SHORT).show();
			}
		};
		
		ServerRequest serverRequest = new ServerRequest(this);
		serverRequest.getAllYears(rListener, eListener);
        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
	}
	
	/**
	 * Builds the header from the item_film_year row layout, setting its text and a generic film
	 * year icon as the image background.
	 */
	View createHeader(String text) {
		View v = getLayoutInflater().inflate(R.layout.item_film_year, null);
		((TextView) v.findViewById(R.id.tvFilmYear)).setText(text);
		((ImageView) v.findViewById(R.id.ivFilmYearImage)).setBackgroundResource(R.drawable.generic_film_year_icon);
		return v;
	}

}
