/*
 * GridLayoutManager subclass that declares RecyclerView.SmoothScroller.ScrollVectorProvider and
 * passes three constructor forms unchanged to the superclass. The interface method comes from the
 * inherited LinearLayoutManager implementation.
 */
package com.ixleno.talk.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollGridLayoutManager extends GridLayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {


    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
