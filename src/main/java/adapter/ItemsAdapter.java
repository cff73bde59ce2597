/*
 * Base for the list and grid adapters: it holds the item list and inflates the layout only when no
 * recycled row is offered. Filling a row is left to the subclass's bind. setImage and setText find
 * a child by id and cast it, so the layout must have a NetworkImageView or a TextView at that id.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.networking.VolleySingleton;

import java.util.List;

/**
 * Items shown one a row (or grid cell) of the given layout; bind fills a row with its item.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Not final, because the title filter subclass swaps this list for its filtered result.
     */
    protected List<T> items;
    private final int layout;

    ItemsAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    abstract void bind(View row, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents and listeners until bind overwrites them.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        bind(row, items.get(position));
        return row;
    }

    void setImage(View row, int id, String url) {
        ((NetworkImageView) row.findViewById(id)).setImageUrl(url, VolleySingleton.getInstance(context).getImageLoader());
    }

    static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
