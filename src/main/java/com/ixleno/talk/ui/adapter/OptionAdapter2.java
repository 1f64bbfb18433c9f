/*
 * Builds option rows from three parallel arrays, image resource IDs, names and tips, that share
 * one index. The row count comes from pictures alone, so names and tips must be set and at least
 * as long before the list is shown. Rows reuse inflated adapter_option views through a holder kept
 * in the view tag.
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

public class OptionAdapter2 extends BaseAdapter {
    Context context;

    public OptionAdapter2(Context context) {
        this.context = context;
    }

    int[] pictures;
    String[] names;
    /**
     * Defaults to 0 until setSelectedIndex is called.
     */
    int selectedIndex;

    public void setPictures(int[] pictures) {
        this.pictures = pictures;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // pictures alone sets the row count; with 3 pictures and 2 names, getView throws when it
        // reaches position 2.
        return null==pictures?0:pictures.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable resource ID, boxed as an Integer.
        return pictures[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OptionViewHolder holder;
        if (null==view){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_option,null);
            holder = new OptionViewHolder();
            holder.picView = view.findViewById(R.id.m_pic_iv);
            holder.nameView = view.findViewById(R.id.m_name_tv);
            holder.tipView = view.findViewById(R.id.m_tip_tv);
            view.setTag(holder);
        }else holder=(OptionViewHolder)view.getTag();
        // Each entry is a resource ID and must name a drawable in this app's resources.
        holder.picView.setImageResource(pictures[i]);
        holder.nameView.setText(names[i]);
        holder.tipView.setText(tips[i]);
        return view;
    }

    /**
     * Read by getView at the same index as pictures, so setTips is needed before rows are drawn.
     */
    String[] tips;

    public void setTips(String[] tips) {
        this.tips = tips;
    }

    static class OptionViewHolder{
        ImageView picView;
        TextView nameView;
        TextView tipView;
    }
}
