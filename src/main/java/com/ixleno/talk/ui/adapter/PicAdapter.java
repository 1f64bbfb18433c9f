/*
 * Shows a list of picture strings as thumbnails, each with a close button that reports the row's
 * position to an ItemsClickListener. Images load through GlideLoader, which is built from the
 * context cast to Activity, so the adapter must be constructed with an Activity context. Call
 * setPictures and setClickListener before the list is displayed, because a tap calls the listener
 * without a null check.
 */
package com.ixleno.talk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class PicAdapter extends BaseAdapter {
    List<String> pictures;
    Context context;
    int itemType, limit;
    ItemsClickListener clickListener;

    static class PicViewHolder {
        ImageView picView, closeView;
    }

    public PicAdapter(Context context) {
        this.context = context;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setClickListener(ItemsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PicViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_pic, null);
            holder = new PicViewHolder();
            holder.picView = view.findViewById(R.id.m_pic_iv);
            holder.closeView = view.findViewById(R.id.m_close_iv);
            view.setTag(holder);
        } else
            holder = (PicViewHolder) view.getTag();
        // The close button is made visible again on every bind, so a recycled row always shows it.
        holder.closeView.setVisibility(View.VISIBLE);
        GlideLoader.init((Activity) context)
                .applyDefault()
                .load(pictures.get(i))
                .into(holder.picView);
        // A fresh listener is attached on every bind so that the captured index i matches the
        // position the recycled row now shows; reusing the old listener would report a stale
        // position.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is reported to the listener first, and the tap is then recorded
                // with the Gravity auto-track helper under an empty tag.
                clickListener.onItemsClick(i);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        return view;
    }
}
