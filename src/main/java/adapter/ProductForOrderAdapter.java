/*
 * Binds a ProductforOrder to the product-to-buy row and gives its title to the base class's title
 * filter. A tap on the order button passes the bound product to the listener, if one is set.
 * Unlike the film adapter, it leaves the button's text as the layout defines it.
 */
package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.ProductforOrder;

import java.util.ArrayList;

/**
 * Products to buy; the row's button hands its product to the listener. Filtered by title.
 */
public class ProductForOrderAdapter extends TitleFilterAdapter<ProductforOrder> {

    public interface onItemButtonClickListener {
        void ItemClick(ProductforOrder item);
    }

    private onItemButtonClickListener listener;

    public ProductForOrderAdapter(Context context, ArrayList<ProductforOrder> products) {
        super(context, products, R.layout.item_product_to_buy);
    }

    public void setListener(onItemButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    String title(ProductforOrder item) {
        return item.title;
    }

    @Override
    void bind(View row, final ProductforOrder item) {
        setImage(row, R.id.imageView, item.image);
        setText(row, R.id.tvNameFilm, item.title);
        setText(row, R.id.tvDesc, item.description);
        setText(row, R.id.drugPriceTextView, "Цена: " + item.price);
        // Set again on every bind because rows are recycled; the listener captures this item
        // rather than a position.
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
