/*
 * Shows a list of Datas entries in a RecyclerView, each row inflated from adapter_anchor with a
 * name, a description, a label and an avatar loaded through GlideLoader. The caller supplies the
 * list through setItems and a click handler through setItemClickListener. Tapping a row's layout
 * reports its position to that handler and then records the click with the tracking helper.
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
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class AnchorAdapter2 extends RecyclerView.Adapter<AnchorAdapter2.AnchorViewHolder> {
    Context context;
    List<Datas> items;

    class AnchorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        LinearLayout itemLayout;
        TextView nameView,descView;
        GradientView labelView;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.m_teacher_iv);
            itemLayout = itemView.findViewById(R.id.layout);
            nameView = itemView.findViewById(R.id.m_name_tv);
            descView = itemView.findViewById(R.id.m_desc_tv);
            labelView = itemView.findViewById(R.id.m_label_tv);
        }
    }

    public AnchorAdapter2(Context context) {
        this.context = context;
    }

    ItemsClickListener itemClickListener;

    public void setItemClickListener(ItemsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the reference, so the caller must notify the adapter after replacing the list
     * for the RecyclerView to redraw.
     */
    public void setItems(List<Datas> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return null==items?0:items.size();
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while
        // passing the parent still applies the layout root's parameters.
        return new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_anchor,parent,false));
    }

    /**
     * Starts at 0, the first row; in this class only the setter and getter below touch it.
     */
    int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(AnchorAdapter2.AnchorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameView.setText(items.get(position).aiRole);
        holder.descView.setText(items.get(position).roleDescription);
        holder.labelView.setText(items.get(position).roleLabel);
        // The loader is built from the application instance rather than the adapter's context.
        GlideLoader.init(BaseApplication.getInstance()).applyDefault().load(items.get(position).avatar).into(holder.avatarView);
        // A new listener is set on every bind, replacing the one left from the row this holder
        // showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is the one at bind time, so rows must be rebound after
                // items are inserted or removed for a tap to report the right index;
                // itemClickListener must be set before any row is tapped.
                itemClickListener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }
}
