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
import entity.Products;

import java.util.ArrayList;

/**
 * Grid cells of product categories: the category image over its title.
 */
public class ProductGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Products> products;

    public ProductGridAdapter(Context context, ArrayList<Products> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Products getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_product_category, parent, false);
        Products p = products.get(position);
        ((NetworkImageView) v.findViewById(R.id.imageView)).setImageUrl(p.image, VolleySingleton.getInstance(context).getImageLoader());
        ((TextView) v.findViewById(R.id.tvGrid)).setText(p.title);
        return v;
    }
}
