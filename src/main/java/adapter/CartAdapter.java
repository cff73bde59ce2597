/*
 * Shows each cart entry with its image, title, price and count, and edits the count in place from
 * the row's plus and minus buttons. The constructor keeps the caller's list both as the base
 * adapter's items and as cart, so a removal here also changes the caller's list. After each edit
 * the rows are redrawn first, and only then is the listener given the whole list.
 */
package adapter;

import android.content.Context;
import android.view.View;

import draroria.yalta.R;
import entity.ToCard;

import java.util.ArrayList;

/**
 * Cart rows with their count. Plus raises the count; minus lowers it, and at a count of one
 * removes the entry from the list. The listener hears of each change afterwards.
 */
public class CartAdapter extends ItemsAdapter<ToCard> {

    public interface onItemButtonClickListener {
        void Plus(ArrayList<ToCard> list);

        void Minus(ArrayList<ToCard> list);
    }

    /**
     * This is the same list object the base adapter displays, so getCount reflects a removal as
     * soon as the rows are redrawn.
     */
    private final ArrayList<ToCard> cart;
    private onItemButtonClickListener listener;

    public CartAdapter(Context context, ArrayList<ToCard> items) {
        super(context, items, R.layout.item_in_cart);
        cart = items;
    }

    public void setListener(onItemButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    void bind(View row, final ToCard item) {
        setImage(row, R.id.imageView, item.image);
        setText(row, R.id.tvNameFilm, item.title);
        setText(row, R.id.priceTextView, "Цена: " + item.price);
        setText(row, R.id.etCount, String.valueOf(item.count));
        row.findViewById(R.id.btnPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.count++;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.Plus(cart);
                }
            }
        });
        row.findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a count of 3 becomes 2. A count of 1 never drops to 0; the entry leaves
                // the list instead.
                if (item.count > 1) {
                    item.count--;
                } else {
                    // The item captured by this row is removed by identity, so this works even if
                    // positions have shifted since the bind.
                    cart.remove(item);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.Minus(cart);
                }
            }
        });
    }
}
