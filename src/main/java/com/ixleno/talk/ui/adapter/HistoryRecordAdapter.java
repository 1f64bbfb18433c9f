/*
 * Backs a ListView of saved history records, showing each record's model name, result text and
 * formatted time, with a delete icon per row. Rows are recycled through a tagged view holder. A
 * delete removes the record from the database and from the in-memory list, then redraws the list.
 * Deleting the row at position 0 also posts a refresh event on RxBus before the removal.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.R;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.HistoryRecords;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {

    Context context;

    public HistoryRecordAdapter(Context context) {
        this.context = context;
    }

    List<HistoryRecords> records;

    public void setRecords(List<HistoryRecords> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list shows an empty ListView instead of failing.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            // A recycled convertView keeps its holder in the tag, so inflation and view lookup
            // happen only for new rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record, null);
            holder = new RecordViewHolder();
            holder.nameTv = convertView.findViewById(R.id.m_name_tv);
            holder.contentTv = convertView.findViewById(R.id.m_content_tv);
            holder.timeTv = convertView.findViewById(R.id.m_time_tv);
            holder.deleteIv = convertView.findViewById(R.id.m_delele_iv);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(records.get(position).model);
        holder.contentTv.setText(records.get(position).result);
        // The millisecond timestamp becomes whole seconds as a string before formatting; for
        // example 90500 ms becomes "90", because integer division drops the remainder.
        holder.timeTv.setText(CommonParams.formatTime(records.get(position).timeStamp / 1000L + "", "yyyy-MM-dd HH:mm"));
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleting the first record asks listeners to refresh the save status
                if (position == 0) {
                    RxBus.get().post("refresh", new CouponEntry("refresh_save_status"));
                }
                // The record is deleted from the database before it is removed from the list,
                // because after records.remove(position) the same index would point at the next
                // record.
                AppDatabase.getHistoryDao().delete(records.get(position));
                records.remove(position);
                // Redrawing rebinds every row, so the surviving rows get delete listeners that
                // capture their new, shifted positions.
                notifyDataSetChanged();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        return convertView;
    }

    /**
     * Holds the four row views so getView can reuse them from the tag.
     */
    private static class RecordViewHolder {
        TextView nameTv, contentTv, timeTv;
        ImageView deleteIv;
    }
}
