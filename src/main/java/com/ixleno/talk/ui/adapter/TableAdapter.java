/*
 * Shows a list of names in which one index can be highlighted. The caller writes the public
 * selected field and refreshes the list. getView then gives the selected row the
 * rect_blue_light_10 background with white text, and every other row rect_white_gray_10 with
 * title_color text.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixleno.talk.R;

public class TableAdapter extends BaseAdapter {

    Context context;
    /**
     * -1 matches no index, so by default no row is highlighted.
     */
    public int selected = -1;
    String[] names;

    public TableAdapter(Context context) {
        this.context = context;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TableViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_table, null);
            viewHolder = new TableViewHolder();
            viewHolder.nameView = view.findViewById(R.id.m_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TableAdapter.TableViewHolder) view.getTag();
        }
        // Both branches set the background and the text color, because a recycled row may still
        // carry the highlight of the row it showed before.
        if (selected == i) {
            viewHolder.nameView.setBackgroundResource(R.drawable.rect_blue_light_10);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.rect_white_gray_10);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        }
        viewHolder.nameView.setText(names[i]);
        return view;
    }

    private static class TableViewHolder {
        TextView nameView;
    }
}
