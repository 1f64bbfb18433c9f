/*
 * Feeds an AdapterView with one row per Datas entry, showing its aiRole, roleDescription,
 * roleLabel and cover image. The caller hands in the list with setAnchors, getCount reports its
 * size, and getView builds or reuses a row. The row's child views are cached in a holder stored as
 * the view's tag, so later binds skip the findViewById lookups.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.List;

public class AnchorAdapter extends BaseAdapter {

    Context context;
    List<Datas> anchors;

    public AnchorAdapter(Context context) {
        this.context = context;
    }

    public void setAnchors(List<Datas> anchors) {
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so no rows are requested before setAnchors.
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public Object getItem(int i) {
        return anchors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AnchorViewHolder viewHolder;
        // A null view means no recycled row is available. Otherwise the tag set below holds the
        // holder built when that row was first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_anchor2, null);
            viewHolder = new AnchorViewHolder();
            viewHolder.avatarView = view.findViewById(R.id.m_anchor_iv);
            viewHolder.nameView = view.findViewById(R.id.m_name_tv);
            viewHolder.labelView = view.findViewById(R.id.m_label_tv);
            viewHolder.descView = view.findViewById(R.id.m_desc_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AnchorAdapter.AnchorViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(anchors.get(i).aiRole);
        viewHolder.descView.setText(anchors.get(i).roleDescription);
        viewHolder.labelView.setText(anchors.get(i).roleLabel);
        // The cover is requested through GlideLoader with its "circle" default on every bind, so a
        // recycled row gets this entry's image rather than keeping the last one.
        GlideLoader.init(context).applyDefault("circle").load(anchors.get(i).coverUrl).into(viewHolder.avatarView);
        return view;
    }

    private static class AnchorViewHolder {
        ImageView avatarView;
        TextView nameView;
        GradientView labelView;
        TextView descView;
    }
}
