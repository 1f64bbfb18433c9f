/*
 * Binds a list of Datas entries into rows that show each entry's dictValue and dictName, and
 * highlights the one row whose position equals the selected index with white text on a filled
 * background. The owner supplies the list with setLevels and moves the highlight with setSelected.
 * Neither call notifies observers, so the owner must refresh the list for a change to show.
 * getView reuses recycled rows through a holder kept in the view's tag.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
    Context context;
    List<Datas> levels;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelected is called, and a negative or out-of-range value highlights no row.
     */
    int selected;

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class LevelViewHolder {
        LinearLayout rootLayout;
        TextView levelView, descView;
    }

    public LevelAdapter(Context context) {
        this.context = context;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setLevels(List<Datas> levels) {
        this.levels = levels;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard, so it relies on callers asking only for
        // positions below getCount.
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the entries if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder = null;
        if (convertView == null) {
            // Inflating without a parent drops the layout_* attributes of the row's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_level, null);
            holder = new LevelViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.layout);
            holder.levelView = convertView.findViewById(R.id.m_level_tv);
            holder.descView = convertView.findViewById(R.id.m_desc_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (LevelViewHolder) convertView.getTag();
        }
        holder.levelView.setText(levels.get(position).dictValue);
        holder.descView.setText(levels.get(position).dictName);
        // Both branches set the background and both text colors, so a recycled row never keeps the
        // previous position's look.
        if (selected == position) {
            if (selected == 0) {
                holder.rootLayout.setBackgroundResource(R.mipmap.bg_level1);
            } else if (selected == 1) {
                holder.rootLayout.setBackgroundResource(R.mipmap.bg_level2);
            } else if (selected == 2) {
                holder.rootLayout.setBackgroundResource(R.mipmap.bg_level3);
            } else if (selected == 3) {
                holder.rootLayout.setBackgroundResource(R.mipmap.bg_level4);
            }
            holder.rootLayout.setBackgroundResource(R.drawable.rect_512aff_gre_10);
            holder.levelView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.descView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.rect_white_10);
            holder.levelView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.descView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        }
        return convertView;
    }
}
