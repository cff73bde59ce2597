/*
 * A pinch detector feeds scale steps to zoom. zoom keeps the total scale and applies each step to
 * a Matrix around the pinch focus. On the first zoom the fitted image matrix is copied and the
 * scale type switched to MATRIX, so zooming continues from the fitted picture. When the scale
 * drops back to 1x, the view returns to FIT_CENTER.
 */
package ua.weltalia.yalta.cusomviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that zooms its image with a pinch, between 1x (fitted) and 4x.
 */
public class ZoomableNetworkImageView extends NetworkImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * The matrix keeps its value between steps, and scale is the product of the steps applied to
     * it.
     */
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomableNetworkImageView(Context context) {
        this(context, null);
    }

    public ZoomableNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    /**
     * Multiplies the zoom by factor around (x, y), kept within 1x..4x; back at 1x the image is fitted again.
     */
    private void zoom(float factor, float x, float y) {
        // The step is clamped so that the product stays between 1 and 4. At scale 3, factor 2
        // gives min(2, 4/3) = 1.333, reaching 4. At scale 1.5, factor 0.5 gives max(0.667, 0.5) =
        // 0.667, reaching 1.
        float f = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix is copied only when switching scale types, so each new zoom after a reset
            // starts again from the fitted matrix.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scale *= f;
        // The small tolerance absorbs float rounding, so steps that multiply back to about 1 still
        // reset.
        if (scale <= 1.001f) {
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        matrix.postScale(f, f, x, y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Every event is consumed and the superclass handler is not called, so the view does not
        // report clicks.
        return true;
    }
}
