/*
 * Lists subscription records from a list of Data. Each row shows the title and fee, a deduction
 * time, a status text and a feedback link. The list is public and is also set through setItems,
 * and getCount treats a missing list as empty. Tapping feedback on any row starts
 * FeedBackTypeActivity without passing the row's data.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.ui.activity.mine.FeedBackTypeActivity;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

    Context context;
    public List<Data> items;

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Data> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SubscribeViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_subscribe, null);
            viewHolder = new SubscribeViewHolder();
            viewHolder.descView = view.findViewById(R.id.desc);
            viewHolder.tradeView = view.findViewById(R.id.trade);
            viewHolder.typeView = view.findViewById(R.id.type_tv);
            viewHolder.feedbackView = view.findViewById(R.id.m_feedback_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SubscribeAdapter.SubscribeViewHolder) view.getTag();
        }
        // Example: title "Plan" and fee "30" display as "Plan   30元", with three spaces between
        // the two.
        viewHolder.descView.setText(items.get(i).title + "   " +items.get(i).fee+"元");
        viewHolder.tradeView.setText(items.get(i).deducttime);
        // Only a status of exactly "1" shows the active text, and any other value shows the
        // expired text. status must be non-null because equals is called on it.
        if (items.get(i).status.equals("1")) {
            viewHolder.typeView.setText("订阅中");
        } else {
            viewHolder.typeView.setText("已失效");
        }
        viewHolder.feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the adapter's context with no extras, so every row's
                // button opens the same screen.
                Intent intent = new Intent(context, FeedBackTypeActivity.class);
                context.startActivity(intent);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        return view;
    }

    static class SubscribeViewHolder {
        TextView descView;
        TextView tradeView;
        TextView typeView;
        TextView extraView;
        TextView feedbackView;
    }
}
