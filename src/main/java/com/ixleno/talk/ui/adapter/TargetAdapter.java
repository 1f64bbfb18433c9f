/*
 * Lists an array of target strings, one label per row. In mode 1 each row shows the rect_purse
 * icon and a 16sp label in title_color. Any other mode makes the icon INVISIBLE, which keeps its
 * space so the labels stay aligned. The owner sets targets and mode before display; neither setter
 * notifies the list.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixleno.talk.R;

public class TargetAdapter extends BaseAdapter {
    Context context;
    String[] targets;
    /**
     * A single mode applies to every row; 1 shows icons and any other value hides them.
     */
    int mode;

    static class TargetViewHolder {
        TextView textView;
        ImageView iconView;
    }

    public TargetAdapter(Context context) {
        this.context = context;
    }

    public void setTargets(String[] targets) {
        this.targets = targets;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null array shows as empty.
        return targets == null ? 0 : targets.length;
    }

    @Override
    public Object getItem(int position) {
        // This has no null guard, so callers ask only for positions below getCount.
        return targets[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TargetViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_target, null);
            holder = new TargetViewHolder();
            holder.textView = convertView.findViewById(R.id.m_target_tv);
            holder.iconView = convertView.findViewById(R.id.m_target_iv);
            convertView.setTag(holder);
        } else {
            holder = (TargetViewHolder) convertView.getTag();
        }
        // The mode is checked on every bind, so changing it and refreshing restyles all rows,
        // including recycled ones.
        if (mode == 1) {
            holder.iconView.setImageResource(R.drawable.rect_purse);
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.textView.setTextSize(16);
            holder.iconView.setVisibility(View.VISIBLE);
        } else
            holder.iconView.setVisibility(View.INVISIBLE);
        // The label text is set for every row whatever the mode.
        holder.textView.setText(targets[position]);
        return convertView;
    }
}
