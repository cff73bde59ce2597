package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.R;
import draroria.yalta.networking.VolleySingleton;
import entity.ProductforOrder;

import java.util.ArrayList;

/**
 * Products to buy; the row's button hands its product to the listener. The filter keeps the
 * products whose title contains the query, ignoring case.
 */
public class ProductForOrderAdapter extends BaseAdapter implements Filterable {

    public interface onItemButtonClickListener {
        void ItemClick(ProductforOrder item);
    }

    private final Context context;
    private final ArrayList<ProductforOrder> all;
    private ArrayList<ProductforOrder> shown;
    private onItemButtonClickListener listener;

    public ProductForOrderAdapter(Context context, ArrayList<ProductforOrder> products) {
        this.context = context;
        this.all = products;
        this.shown = products;
    }

    public void setListener(onItemButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ProductforOrder getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_product_to_buy, parent, false);
        final ProductforOrder p = shown.get(position);
        ((NetworkImageView) v.findViewById(R.id.imageView)).setImageUrl(p.image, VolleySingleton.getInstance(context).getImageLoader());
        ((TextView) v.findViewById(R.id.tvNameFilm)).setText(p.title);
        ((TextView) v.findViewById(R.id.tvDesc)).setText(p.description);
        ((TextView) v.findViewById(R.id.drugPriceTextView)).setText("Цена: " + p.price);
        v.findViewById(R.id.btnOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ItemClick(p);
                }
            }
        });
        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<ProductforOrder> found = new ArrayList<>();
                for (ProductforOrder p : all) {
                    if (String.valueOf(p.title).toLowerCase().contains(query)) {
                        found.add(p);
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
                shown = (ArrayList<ProductforOrder>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
