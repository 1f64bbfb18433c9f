/*
 * Shows label texts in a RecyclerView, taken from a String array when mode is 1 or from a List of
 * strings for any other mode. getItemCount and onBindViewHolder branch on the same mode, so
 * binding always reads the source that was counted. Each label forwards taps to the
 * ItemsClickListener with its position.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    Context context;
    String[] labelArray;
    ItemsClickListener itemListener;
    List<String> labels;
    // 1 shows labelArray, any other value shows labels
    int mode;

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLabelArray(String[] labelArray) {
        this.labelArray = labelArray;
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, final int position) {
        // mode starts at 0, so without setMode(1) the labels list is used and labelArray is
        // ignored. Example: labelArray {"a","b"} with mode 0 and no list gives zero items.
        if (mode == 1) {
            holder.labelView.setText(labelArray[position]);
        } else {
            holder.labelView.setText(labels.get(position));
        }
        // A fresh listener is set on each bind, so a recycled label reports its new position.
        // itemListener must be set before the first tap.
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    public void setItemListener(ItemsClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        if (mode == 1) {
            // A source that was never set counts as empty instead of failing.
            return labelArray != null ? labelArray.length : 0;
        } else {
            return labels != null ? labels.size() : 0;
        }
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.m_label_tv);
        }
    }
}
