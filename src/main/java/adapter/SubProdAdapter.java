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
import entity.SubCategory;

import java.util.ArrayList;

/**
 * Rows of subcategories: the subcategory image beside its title.
 */
public class SubProdAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SubCategory> subCategories;

    public SubProdAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public SubCategory getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_product_category, parent, false);
        SubCategory p = subCategories.get(position);
        ((NetworkImageView) v.findViewById(R.id.imageView)).setImageUrl(p.image, VolleySingleton.getInstance(context).getImageLoader());
        ((TextView) v.findViewById(R.id.tvGrid)).setText(p.title);
        return v;
    }
}
