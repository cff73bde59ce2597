package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.Products;

import java.util.ArrayList;

/**
 * Grid cells of product categories: the category image over its title.
 */
public class ProductGridAdapter extends ItemsAdapter<Products> {

    public ProductGridAdapter(Context context, ArrayList<Products> items) {
        super(context, items, R.layout.item_product_category);
    }

    @Override
    void bind(View row, Products item) {
        setImage(row, R.id.imageView, item.image);
        setText(row, R.id.tvGrid, item.title);
    }
}
