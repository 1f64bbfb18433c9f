package com.ixleno.talk.widget.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Item views for a WheelView, inflated from one layout whose text view shows getItemText. The item
 * at the current index gets the selected text size, the others the normal one. getItemViews holds
 * the text views of the items the wheel shows now.
 */
public abstract class AbstractWheelAdapter {
    protected final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private int currentIndex;
    private final int selectedTextSize;
    private final int normalTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();
    private Runnable dataObserver;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                   int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /** Called by the wheel before it lays out a new set of items. */
    public void clearItemViews() {
        itemViews.clear();
    }

    /** The wheel registers here to lay its items out again after notifyDataChanged. */
    public void setDataObserver(Runnable dataObserver) {
        this.dataObserver = dataObserver;
    }

    public void notifyDataChanged() {
        if (dataObserver != null) {
            dataObserver.run();
        }
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView textView = itemTextResourceId == 0 ? (TextView) view : view.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? selectedTextSize : normalTextSize);
        itemViews.add(textView);
        return view;
    }
}
