package com.ixleno.talk.widget.wheelview;

/**
 * Told when the wheel starts scrolling and when it settles on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
