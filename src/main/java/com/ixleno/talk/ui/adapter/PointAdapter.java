/*
 * Shows purchasable point packages from a list of ChargeInfo, one row per package with its point
 * amount, price and unit. The row at selectedIndex gets the theme background and white text, while
 * every other row gets the light background and the title color. A tag view appears only on
 * packages whose product name contains "senior".
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class PointAdapter extends android.widget.BaseAdapter {
    Context context;
    List<ChargeInfo> charges;
    /**
     * Public and defaulting to 0, so the first package starts highlighted; after changing it the
     * caller must notify the adapter for the highlight to move.
     */
    public int selectedIndex;

    public void setCharges(List<ChargeInfo> charges) {
        this.charges = charges;
    }

    public PointAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return charges == null ? 0 : charges.size();
    }

    @Override
    public Object getItem(int position) {
        return charges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointViewHolder holder;
        if (convertView == null) {
            // Rows are inflated without a parent and reused through the tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_point, null);
            holder = new PointViewHolder();
            holder.container = convertView.findViewById(R.id.layout);
            holder.pointTv = convertView.findViewById(R.id.m_point_tv);
            holder.priceTv = convertView.findViewById(R.id.m_price_tv);
            holder.unitTv = convertView.findViewById(R.id.m_unit_tv);
            holder.tagView = convertView.findViewById(R.id.m_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        // Both branches set every style, because a recycled row keeps whatever background and
        // colors it last had.
        if (selectedIndex == position) {
            holder.container.setBackgroundResource(R.drawable.change_theme_16);
            holder.pointTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.unitTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.container.setBackgroundResource(R.drawable.change_light_16);
            holder.pointTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.unitTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        }

        // The formatted sell quantity is followed by a fixed unit suffix, while the price below is
        // shown without one.
        holder.pointTv.setText(Utils.setFormat("#.#", charges.get(position).sellquantity) + "积分");
        holder.priceTv.setText(Utils.setFormat("#.#", charges.get(position).realprice));
        // productname must not be null; the match is a plain substring test, so any name
        // containing "senior" shows the tag.
        if (charges.get(position).productname.contains("senior")) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the row's views found once per inflation.
     */
    private static class PointViewHolder {
        TextView pointTv, priceTv, unitTv;
        LinearLayout container;
        GradientView tagView;
    }
}
