/*
 * Shows a list of photo URLs as a strip of NetworkImageViews loaded through the shared Volley
 * image loader. The public constructor starts from an empty list, which add grows one URL at a
 * time and reports each insert to the RecyclerView. The protected constructor lets a subclass show
 * a list it supplies. The activity inflates the rows, provides the image loader and is kept for
 * subclasses.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.R;
import draroria.yalta.networking.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of photos by URL; add appends an uploaded photo.
 */
public class RecyclerAdapterHorizontal extends RecyclerView.Adapter<RecyclerAdapterHorizontal.PhotoHolder> {
    protected final Activity activity;
    private final List<String> items;

    public RecyclerAdapterHorizontal(Activity activity) {
        this(activity, new ArrayList<String>());
    }

    protected RecyclerAdapterHorizontal(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void add(String url) {
        items.add(url);
        // The new URL is the last element, so its index is size minus one; after the first add
        // that is 0.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Returns the list itself, so changes made through it skip the insert notification that add
     * sends.
     */
    public List<String> getItems() {
        return items;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(activity.getLayoutInflater().inflate(R.layout.item_photo_of_car, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.photo.setImageUrl(items.get(position), VolleySingleton.getInstance(activity).getImageLoader());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final NetworkImageView photo;

        PhotoHolder(View v) {
            super(v);
            photo = (NetworkImageView) v.findViewById(R.id.photoImageView);
        }
    }
}
