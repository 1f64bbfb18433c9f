/*
 * Shows purchasable ChargeInfo plans in a RecyclerView; each row gets a highlight, a tag and both
 * a price and a per-day cost. A first-week promotion flag decides whether week plans use
 * firstpromoteprice or realprice. The flag comes from SPUtils key "firstweek" (default true) at
 * construction and on refreshFirstWeek, or is set directly through setFirstWeek. Tapping a row
 * forwards its position to the ItemsClickListener and then records the click with the Gravity
 * tracker. selectedPosition is a public field the owner changes directly; rows only restyle once
 * the owner notifies the adapter.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.VipViewHolder> {
    List<ChargeInfo> charges;
    Context context;
    /**
     * It starts at 0, so the first plan is highlighted until the owner changes it.
     */
    public int selectedPosition;
    ItemsClickListener clickListener;
    boolean firstWeekPromo = true;

    class VipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        TextView timeView, priceView, discountView, unitView;
        GradientView tagView;

        public VipViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout);
            timeView = itemView.findViewById(R.id.m_time_tv);
            priceView = itemView.findViewById(R.id.m_price_tv);
            discountView = itemView.findViewById(R.id.m_discount_tv);
            unitView = itemView.findViewById(R.id.m_unit_tv);
            tagView = itemView.findViewById(R.id.m_tag_tv);
        }
    }

    public VipAdapter(Context context) {
        this.context = context;
        // The stored preference must be a Boolean, or this cast throws ClassCastException.
        firstWeekPromo = (Boolean) SPUtils.get("firstweek", true);
    }

    public void setCharges(List<ChargeInfo> charges) {
        this.charges = charges;
    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false keeps the row's layout params and leaves
        // attaching to the RecyclerView.
        return new VipViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_vip, parent, false));
    }

    public void setClickListener(ItemsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refreshFirstWeek() {
        // This only re-reads the preference; rows keep their old tag and prices until they are
        // rebound.
        firstWeekPromo = (Boolean) SPUtils.get("firstweek", true);
    }

    public void setFirstWeek(boolean firstWeekPromo) {
        this.firstWeekPromo = firstWeekPromo;
    }

    @Override
    public int getItemCount() {
        return charges == null ? 0 : charges.size();
    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both branches set the background and all four text colors, so a recycled holder never
        // keeps the previous row's styling; the unselected per-day line uses third_color.
        if (selectedPosition == position) {
            holder.rootLayout.setBackgroundResource(R.drawable.change_purse_10);
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.unitView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.discountView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.rect_part_light_10);
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.unitView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.discountView.setTextColor(ContextCompat.getColor(context, R.color.third_color));
        }
        // The tag checks run in order. A title containing "终身" shows "最多人买", and otherwise a
        // productname containing "week" shows "首周优惠" while the promotion flag is on. In every
        // other case the tag is hidden. Both tests are substring matches.
        if (charges.get(position).title.contains("终身")) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("最多人买");
        } else if (firstWeekPromo && charges.get(position).productname.contains("week")) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("首周优惠");
        } else
            holder.tagView.setVisibility(View.GONE);

        // The per-day cost divides a price by the plan length in days: 30 for month, 90 for
        // quarter, 365 for year and 7 for week, tested in that order, so a name containing both
        // "month" and "year" counts as a month plan. For example, a yearly realprice of 128 gives
        // about 0.3507 before formatting with "#.##". Any other name shows a fixed "0.01元/天". A
        // price that is not numeric makes Float.parseFloat throw.
        if (charges.get(position).productname.contains("month"))
            holder.discountView.setText(Utils.setFormat("#.##", (Float.parseFloat(charges.get(position).realprice) / 30) + "") + "元/天");
        else if (charges.get(position).productname.contains("quarter"))
            holder.discountView.setText(Utils.setFormat("#.##", (Float.parseFloat(charges.get(position).realprice) / 90) + "") + "元/天");
        else if (charges.get(position).productname.contains("year"))
            holder.discountView.setText(Utils.setFormat("#.##", (Float.parseFloat(charges.get(position).realprice) / 365) + "") + "元/天");
        else if (charges.get(position).productname.contains("week")) {
            // While the promotion is on, week plans divide firstpromoteprice instead; a promo
            // price of 7 gives 1 per day.
            if (firstWeekPromo)
                holder.discountView.setText(Utils.setFormat("#.##", (Float.parseFloat(charges.get(position).firstpromoteprice) / 7) + "") + "元/天");
            else
                holder.discountView.setText(Utils.setFormat("#.##", (Float.parseFloat(charges.get(position).realprice) / 7) + "") + "元/天");
        } else
            holder.discountView.setText("0.01元/天");
        holder.timeView.setText(charges.get(position).title);
        // Week plans format their price with "0.0" and take its source from the promotion flag,
        // matching the per-day line; every other plan formats realprice with "0".
        if (firstWeekPromo && charges.get(position).productname.contains("week"))
            holder.priceView.setText(Utils.setFormat("0.0", charges.get(position).firstpromoteprice));
        else if (!firstWeekPromo && charges.get(position).productname.contains("week"))
            holder.priceView.setText(Utils.setFormat("0.0", charges.get(position).realprice));
        else
            holder.priceView.setText(Utils.setFormat("0", charges.get(position).realprice));
        // The lambda captures the position from bind time, so rows must be rebound after items are
        // inserted or removed for taps to report the right plan.
        holder.rootLayout.setOnClickListener(click -> {
            onPurchaseClick(position, click);
        });
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    private void onPurchaseClick(int position, View view) {
        // The listener is called without a null check, so setClickListener must come before the
        // first tap.
        clickListener.onItemsClick(position);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
}
