/*
 * Supplies rows for a list of Bills records. The caller hands the list in through setBills, and
 * getView then inflates or reuses a row and fills it from the record at that position: amount,
 * label, description and time. The record's type string is parsed as an integer, and that number
 * decides how the fee is prefixed and suffixed and whether the second label is shown.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Bills;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    Context context;
    List<Bills> bills;

    public BillAdapter(Context context) {
        this.context = context;
    }

    public void setBills(List<Bills> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        // If setBills has not been called, the list counts as empty, so no rows are requested.
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BillViewHolder holder;
        // Each row is inflated once and its child views are cached in a holder kept as the view's
        // tag, so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_bill2, null);
            holder = new BillViewHolder();
            holder.descText = view.findViewById(R.id.desc);
            holder.tradeText = view.findViewById(R.id.trade);
            holder.coinsText = view.findViewById(R.id.coins);
            holder.priceText = view.findViewById(R.id.price_tv);
            holder.tipText = view.findViewById(R.id.m_tip_tv);
            view.setTag(holder);
        } else {
            holder = (BillViewHolder) view.getTag();
        }

        // The type must be integer text, because Integer.parseInt throws NumberFormatException on
        // null or non-numeric values.
        int type = Integer.parseInt(bills.get(position).type);

        // Both labels are made visible again first, because a recycled row may still have
        // priceText hidden from an earlier type 3, 4 or 0 record.
        holder.coinsText.setVisibility(View.VISIBLE);
        holder.priceText.setVisibility(View.VISIBLE);
        switch (type) {
            case 12:
            case 13:
            case 14:
                holder.coinsText.setText(bills.get(position).fee + context.getString(R.string.元));
                holder.priceText.setText(context.getString(R.string.会员充值));
                break;
            case 3:
            case 4:
                holder.coinsText.setText(bills.get(position).fee);
                holder.priceText.setVisibility(View.GONE);
                break;
            case 0:
                holder.coinsText.setText("-"+bills.get(position).fee + context.getString(R.string.金币));
                holder.priceText.setVisibility(View.GONE);
                break;
            // Any type not listed above, for example 7, shows a leading plus before the fee, the
            // R.string.金币 suffix, and the R.string.免费试用 label.
            default:
                holder.coinsText.setText("+"+bills.get(position).fee + context.getString(R.string.金币));
                holder.priceText.setText(context.getString(R.string.免费试用));
                break;
        }

        holder.descText.setText(bills.get(position).description);
        holder.tradeText.setText(bills.get(position).time);
        return view;
    }

    private static class BillViewHolder {
        TextView descText, tradeText, coinsText, priceText, tipText;
    }
}
