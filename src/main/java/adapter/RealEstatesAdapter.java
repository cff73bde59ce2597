/*
 * Lists RealEstate entries in a RecyclerView. Each row shows the first photo, room count and area,
 * address and city, photo count, date and price. Taps and, when deletable, long presses are passed
 * to the RealEstateCallback. The adapter changes its list only through remove, which sends the
 * RecyclerView no notification. The list given to the constructor is held as is, and getItems
 * returns that same object.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.R;
import draroria.yalta.networking.VolleySingleton;
import entity.RealEstate;

import java.util.ArrayList;

/**
 * Real-estate rows. A tap shows the listing; in a deletable list a long press asks to remove it.
 */
public class RealEstatesAdapter extends RecyclerView.Adapter<RealEstatesAdapter.Holder> {
    private final ArrayList<RealEstate> items;
    private final RealEstateCallback callback;
    /**
     * When false, each bind sets the long-press listener to null, so no row reacts to a long
     * press.
     */
    private final boolean deletable;

    public RealEstatesAdapter(ArrayList<RealEstate> items, RealEstateCallback callback, boolean deletable) {
        this.items = items;
        this.callback = callback;
        this.deletable = deletable;
    }

    public void remove(int position) {
        items.remove(position);
    }

    public ArrayList<RealEstate> getItems() {
        return items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_estate, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RealEstate r = items.get(position);
        String[] photos = r.getPhoto();
        // An empty photo array passes a null URL instead of indexing photos[0].
        holder.image.setImageUrl(photos.length > 0 ? photos[0] : null,
                VolleySingleton.getInstance(holder.itemView.getContext()).getImageLoader());
        holder.title.setText("Комнат: " + r.getCountRoom() + ", Площадь: " + r.getDwelling());
        holder.address.setText(r.getAddress() + "\n" + r.getCity());
        holder.photosCount.setText(photos.length + " фото");
        holder.date.setText(r.getDate());
        // Example: a price of 500 with currency "USD" shows "500 $"; any other currency, including
        // null, shows "500 M".
        holder.price.setText(r.getPrice() + ("USD".equals(r.getCurrency()) ? " $" : " M"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showRealEstate(r);
            }
        });
        holder.itemView.setOnLongClickListener(!deletable ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read from the holder when the press happens, because the
                // position bound earlier can be stale after removals.
                callback.removeItem(holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated view, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final NetworkImageView image;
        final TextView title, address, photosCount, date, price;

        Holder(View v) {
            super(v);
            image = (NetworkImageView) v.findViewById(R.id.real_estate_image_view);
            title = (TextView) v.findViewById(R.id.real_estate_title_text_view);
            address = (TextView) v.findViewById(R.id.real_estate_address_text_view);
            photosCount = (TextView) v.findViewById(R.id.real_estate_photos_count_text_view);
            date = (TextView) v.findViewById(R.id.real_estate_date_text_view);
            price = (TextView) v.findViewById(R.id.real_estate_price_image_view);
        }
    }
}
