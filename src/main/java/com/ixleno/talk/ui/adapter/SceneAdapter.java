/*
 * Shows a list of SceneInfo entries as rows, each with a title from resourceName and a cover image
 * loaded through GlideLoader, and reports a row tap to an ItemsClickListener as the bound
 * position. setItems only stores the list reference, so the owner must notify the adapter for a
 * change to appear, and getItemCount counts a null list as empty.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    List<SceneInfo> items;
    /**
     * Called without a null check from every row's tap handler, so it must be set before any row
     * can be tapped.
     */
    ItemsClickListener clickListener;
    Context context;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    public void setItemsClickListener(ItemsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.adapter_resource, parent, false);
        return new SceneViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // items is read by index with no null check; rows are bound only while getItemCount is
        // non-zero, so a null list never reaches here.
        holder.titleText.setText(items.get(position).resourceName);
        GlideLoader.init(context).applyDefault().load(items.get(position).cover).into(holder.coverImage);
        // Replaced on every bind. The captured position is the bind-time index, so it goes stale
        // if the list changes without a rebind.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<SceneInfo> infos) {
        this.items = infos;
    }

    class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView coverImage;
        LinearLayout itemLayout;

        public SceneViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.m_title_tv);
            coverImage = view.findViewById(R.id.m_res_iv);
            itemLayout = view.findViewById(R.id.layout);
        }
    }
}
