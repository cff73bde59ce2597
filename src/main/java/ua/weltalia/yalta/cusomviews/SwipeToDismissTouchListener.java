/*
 * Each gesture is followed from DOWN to UP or CANCEL. DOWN records the start point. MOVE decides
 * once whether the gesture is a horizontal swipe and, if so, moves the view with the finger
 * through translationX. UP or CANCEL resets the translation, and only an UP past the threshold
 * calls onDismiss. Until a swipe starts, onTouch returns false, so the view's own touch handling
 * still gets the events.
 */
package ua.weltalia.yalta.cusomviews;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the view be swiped sideways: a drag past half its width dismisses it through the callbacks,
 * a shorter drag puts it back, and a tap is left to the view's own click listener.
 */
public class SwipeToDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View view;
    private final Object token;
    private final DismissCallbacks callbacks;
    /**
     * The touch slop, in pixels, is the distance a finger must travel before the motion counts as
     * a drag.
     */
    private final int slop;
    private float downX, downY;
    private boolean swiping;

    public SwipeToDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
        this.slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the view's own translation would shift its local
        // coordinates under the finger.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                // Returning false on DOWN lets the view start its press, so a tap still clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Worked case with slop 16: dx 20 and dy 5 starts a swipe, but dx 20 and dy 30
                // does not, and a later move can still qualify. canDismiss is asked on each
                // qualifying move until the swipe starts.
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getRawY() - downY)
                        && callbacks.canDismiss(token)) {
                    swiping = true;
                    if (view.getParent() != null) {
                        // A scrolling parent then stops intercepting, so it cannot take over the
                        // swipe.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The press started by DOWN is cancelled, so the swipe is no click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    view.setTranslationX(dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // The view snaps back even when dismissed, so onDismiss receives it at its resting
                // position.
                view.setTranslationX(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > Math.max(view.getWidth() / 2, slop)) {
                    callbacks.onDismiss(view, token);
                }
                // Consuming the UP of a swipe keeps the view from turning it into a click.
                return true;
            default:
                return false;
        }
    }
}
