/*
 * Adapts subclasses that count items through getItemsCount and build views through getItem to the
 * base adapter's getItemCount and getItemView. By default each item still goes through the base's
 * inflation, text and size logic.
 */
package com.ixleno.talk.widget.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A text wheel adapter counted by getItemsCount and built item by item through getItem.
 */
public abstract class WheelTextAdapter extends AbstractWheelAdapter {

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                               int selectedTextSize, int normalTextSize) {
        super(context, itemResource, itemTextResource, currentItem, selectedTextSize, normalTextSize);
    }

    public abstract int getItemsCount();

    @Override
    public int getItemCount() {
        return getItemsCount();
    }

    /**
     * The default goes straight to the base getItemView, and getItemView below routes through this
     * method, so an override here replaces how every item view is built.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index, cachedView, parent);
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return getItem(index, cachedView, parent);
    }
}
