// Stand-in for Google Maps (play-services-maps), which is not served and needs Google's runtime.
// A plain map view: a flat (equirectangular) projection around the camera target, markers drawn as
// dots with their titles, and a tap turned into the LatLng under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private OnMapClickListener clickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    final MapView view;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * This stub ignores durationMs: the camera jumps at once and onFinish runs before the call
     * returns. Google Maps instead animates over that time and calls back when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Degrees of longitude (and latitude) per pixel at the current zoom: 256 px span the world at zoom 0. */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    LatLng fromScreen(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(target.latitude - (y - view.getHeight() / 2f) * d,
                target.longitude + (x - view.getWidth() / 2f) * d);
    }

    final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(170, 211, 223));
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any ACTION_UP, even one ending a drag, reports a click here, and drags do not pan.
            // Google Maps pans on a drag and reports a click only for a tap.
            if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                clickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double d = degreesPerPixel();
            for (Marker marker : markers) {
                float x = (float) (getWidth() / 2f + (marker.getPosition().longitude - target.longitude) / d);
                float y = (float) (getHeight() / 2f - (marker.getPosition().latitude - target.latitude) / d);
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 12, paint);
                if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x + 16, y, paint);
                }
            }
        }
    }
}
