/*
 * Binds SceneInfo entries to RecyclerView cards that show the English name, name, description, an
 * icon and a wide background image. setScenes replaces the list and refreshes it, setSceneType
 * picks how icons and backgrounds are chosen, and setOnItemClickListener receives the tapped
 * position. onBindViewHolder calls equals on sceneType, so setSceneType must come before the first
 * bind. The click listener must be set before a card is tapped.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;
import com.ixleno.talk.utils.glide.TopCropTransformation;

import java.util.List;

public class SceneAdapter2 extends RecyclerView.Adapter<SceneAdapter2.SceneViewHolder> {

    Context context;
    String sceneType;
    List<SceneInfo> scenes;
    ItemsClickListener itemClickListener;
    /**
     * Background target size is the screen width less 30dp, by 165dp tall. At 1080px wide and
     * density 3 that is 1080 - 90 = 990 by 495 pixels.
     */
    int imageWidth;
    int imageHeight;

    public SceneAdapter2(Context context) {
        this.context = context;
        imageWidth = Utils.getScreenW(BaseApplication.getInstance()) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30);
        imageHeight = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(165);
    }

    public void setOnItemClickListener(ItemsClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.adapter_scene, viewGroup, false);
        return new SceneViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameEnView.setText(scenes.get(position).sceneNameEn);
        holder.nameView.setText(scenes.get(position).sceneName);
        holder.descView.setText(scenes.get(position).sceneDescription);
        // For scene type sc_05 the icons are local resources. The entry named 创建场景 gets the add
        // icon and the visible tag, and every other entry gets the custom icon.
        if (sceneType.equals("sc_05")) {
            if (scenes.get(position).sceneName.equals("创建场景")) {
                holder.picView.setImageResource(R.mipmap.icon_add_scene);
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.picView.setImageResource(R.mipmap.icon_custom_scene);
                holder.tagView.setVisibility(View.GONE);
            }
            // An empty sceneImg falls back to a bundled background instead of a Glide load.
            if (StringUtils.isEmpty(scenes.get(position).sceneImg)) {
                holder.bgView.setImageResource(R.mipmap.bg_example_scene);
            } else {
                // Glide decodes at the background target size and passes that same size to
                // TopCropTransformation.
                Glide.with(context).load(scenes.get(position).sceneImg).override(imageWidth, imageHeight)
                        .transform(new TopCropTransformation(imageWidth, imageHeight)).into(holder.bgView);
            }
        } else {
            // Other scene types load the icon from sceneCover with GlideLoader's default options
            // and never show the tag.
            GlideLoader.init(context).applyDefault().load(scenes.get(position).sceneCover).into(holder.picView);
            holder.tagView.setVisibility(View.GONE);
            Glide.with(context).load(scenes.get(position).sceneImg).override(imageWidth, imageHeight)
                    .transform(new TopCropTransformation(imageWidth, imageHeight)).into(holder.bgView);
        }
        // A new listener is set on each bind, so the captured position matches the row now shown
        // in this recycled holder.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    @Override
    public int getItemCount() {
        return this.scenes != null ? this.scenes.size() : 0;
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets content.
     */
    class SceneViewHolder extends RecyclerView.ViewHolder {

        View rowView;

        TextView nameEnView;
        TextView nameView;
        TextView descView;
        GradientView tagView;
        ImageView picView;
        ImageView bgView;
        ConstraintLayout rootLayout;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rowView = itemView;
            nameEnView = rowView.findViewById(R.id.m_scene_tv);
            nameView = rowView.findViewById(R.id.m_desc_tv);
            descView = rowView.findViewById(R.id.m_desc2_tv);
            tagView = rowView.findViewById(R.id.m_tag_tv);
            picView = rowView.findViewById(R.id.m_pic_iv);
            bgView = rowView.findViewById(R.id.m_bg_iv);
            rootLayout = rowView.findViewById(R.id.layout);

        }
    }

    /**
     * Replacing the list triggers a full refresh. The list is stored as given, not copied.
     */
    public void setScenes(List<SceneInfo> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }
}
