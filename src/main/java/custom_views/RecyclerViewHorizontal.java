/*
 * Sets a horizontal, non-reversed LinearLayoutManager in the constructor, so layouts that declare
 * this view need no layout manager of their own. The one-argument constructor delegates to the
 * two-argument one.
 */
package custom_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays its items out in one horizontal row.
 */
public class RecyclerViewHorizontal extends RecyclerView {

    public RecyclerViewHorizontal(Context context) {
        this(context, null);
    }

    public RecyclerViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
