/*
 * LinearLayoutManager that replaces smooth scrolling with a SnapScroller aimed at the requested
 * position. Only the one-argument constructor stores the context used to build that scroller. The
 * other two leave it null.
 */
package com.ixleno.talk.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    private Context context;

    public StickyLinearLayoutManager(Context context) {
        super(context);
        this.context=context;
    }

    public StickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public StickyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Uses the stored context and ignores the recyclerView and state arguments.
        // startSmoothScroll hands the scroller to the attached RecyclerView.
        RecyclerView.SmoothScroller snapScroller = new SnapScroller(context);
        snapScroller.setTargetPosition(position);
        startSmoothScroll(snapScroller);
    }

}
