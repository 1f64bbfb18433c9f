/*
 * A vertical picker. The adapter supplies the row views, and layoutItems rebuilds the children
 * whenever the current item, the row count or the adapter's data changes, keeping the current item
 * in the middle row. The view takes every touch itself, and onTouchEvent turns drags and taps into
 * setCurrentItem calls, which tell the change listeners. dispatchDraw then paints optional fades
 * over the rows above and below the middle.
 */
package com.ixleno.talk.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixleno.talk.widget.wheelview.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows visibleItems rows with the current item in the middle. Dragging
 * moves the current item one row per row height dragged; the scroll listeners hear the start of a
 * drag and its end, the change listeners each step.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelAdapter adapter;
    /**
     * visibleItems / 2 rows are laid out on each side of the current one, so an even count such as
     * 4 still shows 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /**
     * The y of the last point where a drag was turned into whole rows; the remainder carries into
     * the next move.
     */
    private float lastY;
    /**
     * True from a drag's first step until the finger lifts, so each drag reports one start and one
     * finish.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the current index inside the new adapter's range: with 3 items an index of 7
        // becomes 2, and an empty adapter gives 0.
        currentItem = Math.max(0, Math.min(adapter.getItemCount() - 1, currentItem));
        // The adapter calls layoutItems when its data changes, so the rows are rebuilt.
        adapter.setDataObserver(this::layoutItems);
        layoutItems();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        layoutItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An animated move is reported to the scroll listeners as a scroll that started and finished.
     * An index outside the items is clamped; a move to the current item reports nothing.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // With 5 items, an index of 10 becomes 4 and -3 becomes 0.
        index = Math.max(0, Math.min(adapter.getItemCount() - 1, index));
        if (index == currentItem) {
            return;
        }
        if (animated) {
            notifyScrollingStarted();
        }
        int old = currentItem;
        currentItem = index;
        layoutItems();
        // Listeners are told after the rows are rebuilt, so they already see the new layout.
        for (WheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        if (animated) {
            notifyScrollingFinished();
        }
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Colours of the fades drawn over the top and bottom rows, from the edge inwards.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private void layoutItems() {
        // Every child is discarded and recreated: getItemView is given no view to reuse, after the
        // adapter has cleared its earlier item views.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.clearItemViews();
        int count = adapter.getItemCount();
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = adapter.getItemView(Math.max(0, Math.min(count - 1, i)), null, this);
            // Rows beyond either end still get a clamped item's view but are made invisible, so
            // they keep their space and the current item stays in the middle row.
            if (i < 0 || i >= count) {
                view.setVisibility(INVISIBLE);
            }
            addView(view);
        }
    }

    private void notifyScrollingStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so the wheel alone handles drags and taps on rows.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Rows share the height evenly. The floor of 1 keeps the divisions below from dividing by
        // zero.
        int rowHeight = Math.max(1, getHeight() / getChildCount());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents, such as a scrolling list, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= rowHeight) {
                    if (!scrolling) {
                        scrolling = true;
                        notifyScrollingStarted();
                    }
                    // Counts whole rows only, truncated toward zero: with 40 px rows, a 95 px drag
                    // gives 2 steps and moves lastY 80 px, leaving 15 px toward the next step.
                    // Dragging down (positive dy) moves to earlier items.
                    int steps = (int) (dy / rowHeight);
                    lastY += steps * rowHeight;
                    // Not animated, so the scroll start and finish come from the drag itself and
                    // not from each step.
                    setCurrentItem(currentItem - steps, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the middle moves that row to the middle.
                    int row = (int) (event.getY() / rowHeight);
                    // With 5 visible rows of 40 px, a tap at y 170 lands in row 4 and moves the
                    // current item 2 forward.
                    setCurrentItem(currentItem + row - visibleItems / 2, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Fades appear only after setShadowColor. They lie over the rows because
        // super.dispatchDraw has already drawn the children.
        if (topShadow != null && getChildCount() > 0) {
            int rowHeight = getHeight() / getChildCount();
            // Covers the rows above the middle: with 5 rows of 40 px, each fade is 80 px tall.
            int shadowHeight = rowHeight * (getChildCount() / 2);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
