/*
 * Fills each film-year row from its FilmYear through the base adapter's helpers, loading the image
 * by URL and putting the year in the text field; no click handling is set.
 */
package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.FilmYear;

import java.util.ArrayList;

/**
 * Rows of film years: the year image beside the year.
 */
public class FilmYearAdapter extends ItemsAdapter<FilmYear> {

    public FilmYearAdapter(Context context, ArrayList<FilmYear> items) {
        super(context, items, R.layout.item_film_year);
    }

    @Override
    void bind(View row, FilmYear item) {
        setImage(row, R.id.ivFilmYearImage, item.image);
        setText(row, R.id.tvFilmYear, item.year);
    }
}
