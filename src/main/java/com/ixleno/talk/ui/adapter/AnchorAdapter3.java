/*
 * Binds a list of Datas items into a RecyclerView, one inflated card per item showing the role
 * name, its label and an avatar loaded through GlideLoader. The list and the click listener are
 * injected by setters, and a tap on a card reports the bound position to the listener. A selected
 * position is held for callers through its getter and setter, but binding does not read it.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class AnchorAdapter3 extends RecyclerView.Adapter<AnchorAdapter3.AnchorViewHolder> {

    Context context;
    List<Datas> datas;
    int selectedPosition = 0;

    public AnchorAdapter3(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is stored and nothing is notified, so the RecyclerView shows the new list
     * only after the caller triggers a notify call.
     */
    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    ItemsClickListener listener;

    public void setItemClickListener(ItemsClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be attached before any data arrives.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public AnchorAdapter3.AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        return new AnchorAdapter3.AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(AnchorAdapter3.AnchorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameTv.setText(datas.get(position).aiRole);
        holder.descTv.setText(datas.get(position).roleLabel);
        // Images load through the application instance rather than the adapter's context.
        GlideLoader.init(BaseApplication.getInstance()).applyDefault().load(datas.get(position).avatar).into(holder.avatarIv);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and
                // setItemClickListener must have been called before any tap reaches this line.
                listener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    /**
     * Caches the card's four views once per inflated layout, so rebinding does not repeat
     * findViewById.
     */
    class AnchorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        TextView nameTv, descTv;
        ConstraintLayout itemLayout;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.m_teacher_iv);
            itemLayout = itemView.findViewById(R.id.layout);
            nameTv = itemView.findViewById(R.id.m_name_tv);
            descTv = itemView.findViewById(R.id.m_desc_tv);
        }
    }
}
