/*
 * Backs a RecyclerView that shows either scene entries (Datas) or SortInfo entries, chosen by
 * mode. getItemCount and onBindViewHolder both branch on mode, so the list matching the mode has
 * to be set. In SortInfo mode each row also shows a collect icon, whose state comes from
 * SortInfoStore and whose taps go to the CountListener. Taps on the whole row go to the
 * ItemsClickListener with the bound position. None of the setters notifies the RecyclerView, so
 * changes appear only once the caller refreshes it.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.CountListener;
import com.ixleno.talk.manager.SortInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class CreateSceneAdapter extends RecyclerView.Adapter<CreateSceneAdapter.SceneViewHolder> {
    Context context;
    List<Datas> scenes;
    List<SortInfo> sortInfos;
    /**
     * Receives the position of a tapped collect icon through onProgress. Only SortInfo rows can
     * call it.
     */
    CountListener collectListener;
    ItemsClickListener itemListener;
    // 1 shows scenes, any other value shows sort infos
    int mode;

    public CreateSceneAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemsClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSortInfos(List<SortInfo> sortInfos) {
        this.sortInfos = sortInfos;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_create, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // This branch must match getItemCount: in mode 1 the count comes from scenes, so the
        // positions bound here index scenes.
        if (mode == 1) {
            holder.titleView.setText(scenes.get(position).sceneName);
            holder.descView.setText(scenes.get(position).sceneNameEn);
            GlideLoader.init(context).applyDefault().load(scenes.get(position).sceneImg).into(holder.picView);
            // Scene rows hide the collect icon, so only the row tap applies to them.
            holder.collectView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(sortInfos.get(position).description);
            holder.descView.setText(sortInfos.get(position).role);
            GlideLoader.init(context).applyDefault().load(sortInfos.get(position).cover).into(holder.picView);
            holder.collectView.setVisibility(View.VISIBLE);
            // Collect state is looked up by id in SortInfoStore on each bind, not read from the
            // row's own SortInfo. With no stored entry, or with collected "0", the uncollected
            // icon is shown. Any other collected value, including null, shows the collected icon.
            SortInfo collect = SortInfoStore.getInstance().findCollect(sortInfos.get(position).id);
            if (collect == null) {
                holder.collectView.setImageResource(R.mipmap.icon_uncollect_create);
            } else {
                if ("0".equals(collect.collected)) {
                    holder.collectView.setImageResource(R.mipmap.icon_uncollect_create);
                } else {
                    holder.collectView.setImageResource(R.mipmap.icon_collect_create);
                }
            }
            // The listener is replaced on each bind and reports the position captured at that
            // bind.
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // collectListener must be set before the first tap. The adapter only passes
                    // the position on and changes no stored state itself.
                    collectListener.onProgress(position);
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        }
        // This listener is bound in both modes, so itemListener has to be set whichever list is
        // shown.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    public void setCollectListener(CountListener collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public int getItemCount() {
        // mode defaults to 0, so until setMode(1) is called the adapter counts and binds
        // sortInfos.
        if (mode == 1) {
            return scenes != null ? scenes.size() : 0;
        } else {
            return sortInfos != null ? sortInfos.size() : 0;
        }
    }

    public void setScenes(List<Datas> scenes) {
        this.scenes = scenes;
    }

    class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView titleView;
        TextView descView;
        ImageView collectView;
        LinearLayout layoutView;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.m_title_tv);
            descView = itemView.findViewById(R.id.m_desc_tv);
            picView = itemView.findViewById(R.id.m_pic_iv);
            collectView = itemView.findViewById(R.id.m_collect_iv);
            layoutView = itemView.findViewById(R.id.layout);
        }
    }
}
