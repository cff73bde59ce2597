package adapter;

/**
 * Implemented by the activity that opens a tapped photo.
 */
public interface PhotoSliderCallback {
    void onPhotoClick(int position);
}
