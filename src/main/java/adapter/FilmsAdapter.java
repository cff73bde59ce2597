/*
 * Binds a Film to the shared product-to-buy row layout and supplies its title to the base class's
 * title filter. On each bind the order button is relabelled, and a tap on it passes the bound film
 * to the listener; with no listener set, the tap does nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.Film;

import java.util.ArrayList;

/**
 * Films; the row's button hands its film to the listener, which opens it. Filtered by title.
 */
public class FilmsAdapter extends TitleFilterAdapter<Film> {

    public interface onItemButtonClickListener {
        void ItemClick(Film item);
    }

    private onItemButtonClickListener listener;

    public FilmsAdapter(Context context, ArrayList<Film> films) {
        super(context, films, R.layout.item_product_to_buy);
    }

    public void setListener(onItemButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    String title(Film item) {
        return item.title;
    }

    @Override
    void bind(View row, final Film item) {
        setImage(row, R.id.imageView, item.image);
        setText(row, R.id.tvNameFilm, item.title);
        setText(row, R.id.tvDesc, item.description);
        setText(row, R.id.drugPriceTextView, "Цена: " + item.price);
        // The layout is shared with products, so the button text is set on every bind rather than
        // taken from the layout.
        setText(row, R.id.btnOrder, "Подробнее");
        // Rows are recycled, so each bind replaces the click listener and a tap always refers to
        // the film the row now shows.
        row.findViewById(R.id.btnOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ItemClick(item);
                }
            }
        });
    }
}
