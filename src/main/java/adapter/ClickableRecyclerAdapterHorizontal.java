package adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * A row of photos; a tap hands the photo's position to the activity, a PhotoSliderCallback.
 */
public class ClickableRecyclerAdapterHorizontal extends RecyclerAdapterHorizontal {

    public ClickableRecyclerAdapterHorizontal(Activity activity, ArrayList<String> photos) {
        super(activity, photos);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoSliderCallback) activity).onPhotoClick(holder.getAdapterPosition());
            }
        });
    }
}
