package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.R;
import draroria.yalta.networking.VolleySingleton;
import entity.FilmYear;

import java.util.ArrayList;

/**
 * Rows of film years: the year image beside the year.
 */
public class FilmYearAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FilmYear> years;

    public FilmYearAdapter(Context context, ArrayList<FilmYear> years) {
        this.context = context;
        this.years = years;
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public FilmYear getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_film_year, parent, false);
        FilmYear p = years.get(position);
        ((NetworkImageView) v.findViewById(R.id.ivFilmYearImage)).setImageUrl(p.image, VolleySingleton.getInstance(context).getImageLoader());
        ((TextView) v.findViewById(R.id.tvFilmYear)).setText(p.year);
        return v;
    }
}
