/*
 * Fills each cell of the shared category grid layout from a SubCategory, loading its image by URL
 * and showing its title, the same cell binding that the product category grid uses.
 */
package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.SubCategory;

import java.util.ArrayList;

/**
 * Grid cells of subcategories: the subcategory image over its title.
 */
public class SubProdAdapter extends ItemsAdapter<SubCategory> {

    public SubProdAdapter(Context context, ArrayList<SubCategory> items) {
        super(context, items, R.layout.item_product_category);
    }

    @Override
    void bind(View row, SubCategory item) {
        setImage(row, R.id.imageView, item.image);
        setText(row, R.id.tvGrid, item.title);
    }
}
