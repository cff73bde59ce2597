/*
 * Keeps the full item list aside, so each filter run searches all items rather than the result of
 * the previous run. A run builds a new list, and publishing swaps it into the base class's items
 * and redraws.
 */
package adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that can be filtered: the filter keeps, out of all items, those whose title contains the
 * query, ignoring case.
 */
public abstract class TitleFilterAdapter<T> extends ItemsAdapter<T> implements Filterable {
    /**
     * The list given at construction; it is never replaced, while the base class's items field is
     * replaced on each publish.
     */
    private final List<T> all;

    TitleFilterAdapter(Context context, List<T> items, int layout) {
        super(context, items, layout);
        all = items;
    }

    abstract String title(T item);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query becomes empty, and every title contains the empty string, so all
                // items come back.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<T> found = new ArrayList<>();
                for (T item : all) {
                    // String.valueOf turns a null title into "null" so the call cannot throw.
                    // Example: query "Ма" is lowercased to "ма" and matches the title "Мама".
                    if (String.valueOf(title(item)).toLowerCase().contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs performFiltering on a worker thread and publishResults on
                // the UI thread, so the list swap and redraw happen on the thread that draws the
                // views.
                items = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
