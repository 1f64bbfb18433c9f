package com.ixleno.talk.widget.wheelview;

/**
 * Told each time the wheel's current item changes.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
