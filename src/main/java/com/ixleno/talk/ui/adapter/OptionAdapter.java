/*
 * Shows options as an image with a caption, taken from two parallel arrays set by the caller.
 * getView reuses rows through a tagged holder and binds the image resource and the text at the
 * same index.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleno.talk.R;

public class OptionAdapter extends BaseAdapter {
    Context context;
    int[] images;
    String[] texts;
    int selectedIndex;

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        // The count comes from images alone. texts must therefore be at least as long, or getView
        // throws ArrayIndexOutOfBoundsException.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the image resource id at that position, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OptionViewHolder holder;
        if (view == null) {
            // A row is inflated only when there is no view to recycle, and its two child views are
            // then cached in the tag.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_option2, null);
            holder = new OptionViewHolder();
            holder.image = view.findViewById(R.id.m_pic_iv);
            holder.infoText = view.findViewById(R.id.m_infos_tv);
            view.setTag(holder);
        } else {
            holder = (OptionViewHolder) view.getTag();
        }
        holder.image.setImageResource(images[position]);
        holder.infoText.setText(texts[position]);
        return view;
    }

    static class OptionViewHolder {
        ImageView image;
        TextView infoText;
    }
}
