/*
 * Shows one Film passed in the "film" extra: its image through the shared Volley image loader,
 * then title, category, year and description. The order button adds the film to the cart through
 * addTocard with the kind "films". The cart count is set once at creation from Holder.mToCard.
 */
package draroria.yalta;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import common.Holder;

import entity.Film;

import draroria.yalta.networking.VolleySingleton;

import util.BaseActivity;

public class FilmDetailActivity extends BaseActivity {

    private Film film;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);
        // The "film" extra must hold a Film, or this cast fails.
        film = (Film) getIntent().getExtras().get("film");

        title(film.title);

        addcount(Holder.mToCard.size());

        NetworkImageView filmLogoImageView = (NetworkImageView) findViewById(R.id.moovieLogoImageView);
        // Loaded through the singleton's shared ImageLoader, which is reached by way of this
        // activity.
        filmLogoImageView.setImageUrl(film.image, VolleySingleton.getInstance(FilmDetailActivity.this)
                .getImageLoader());

        TextView tvNameFilm = (TextView) findViewById(R.id.tvNameFilm);
        tvNameFilm.setText(film.title);

        TextView tvCategory = (TextView) findViewById(ua.weltalia.yalta.R.id.drugPriceTextView);
        tvCategory.setText(film.category);

        TextView tvYear = (TextView) findViewById(R.id.tvYearFilm);
        tvYear.setText(film.year);

        TextView tvDesc = (TextView) findViewById(R.id.tvDelivery);
        tvDesc.setText(film.description);

        Button btnOrder = (Button) findViewById(R.id.btnOrderFilm);

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in this order: kind, description, id, image, price, title.
                // GoodsSelectionActivity uses the same order.
                addTocard("films", film.description, film.id, film.image, film.price, film.title);
            }
        });

    }
}
