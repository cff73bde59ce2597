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
import entity.ToCard;

import java.util.ArrayList;

/**
 * Cart rows with their count. Plus raises the count; minus lowers it, and at a count of one
 * removes the entry from the list. The listener hears of each change afterwards.
 */
public class CartAdapter extends BaseAdapter {

    public interface onItemButtonClickListener {
        void Plus(ArrayList<ToCard> list);

        void Minus(ArrayList<ToCard> list);
    }

    private final Context context;
    private final ArrayList<ToCard> items;
    private onItemButtonClickListener listener;

    public CartAdapter(Context context, ArrayList<ToCard> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(onItemButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ToCard getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_in_cart, parent, false);
        final ToCard item = items.get(position);
        ((NetworkImageView) v.findViewById(R.id.imageView)).setImageUrl(item.image, VolleySingleton.getInstance(context).getImageLoader());
        ((TextView) v.findViewById(R.id.tvNameFilm)).setText(item.title);
        ((TextView) v.findViewById(R.id.priceTextView)).setText("Цена: " + item.price);
        ((TextView) v.findViewById(R.id.etCount)).setText(String.valueOf(item.count));
        v.findViewById(R.id.btnPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.count++;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.Plus(items);
                }
            }
        });
        v.findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.count > 1) {
                    item.count--;
                } else {
                    items.remove(item);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.Minus(items);
                }
            }
        });
        return v;
    }
}
