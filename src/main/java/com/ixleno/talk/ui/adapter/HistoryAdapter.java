/*
 * Feeds an adapter-backed list with PersonalInfo records, each row showing a time and the record's
 * content behind a fixed string-resource prefix. Row views are inflated once, their TextViews
 * cached in a holder kept in the view's tag, and reused on later getView calls.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.PersonalInfo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    Context context;

    public HistoryAdapter(Context context){
        this.context = context;
    }

    List<PersonalInfo> records;
    public void setRecords(List<PersonalInfo> records){
        this.records = records;
    }

    @Override
    public int getCount() {
        // Null records counts as zero rows, so getItem and getView are reached only for positions
        // below this count.
        return null==records?0:records.size();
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
        HistoryViewHolder holder;
        if (null==convertView){
            // Inflated with a null parent, so the layout root gets no layout parameters from a
            // parent.
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_history,null);
            holder=new HistoryViewHolder();
            holder.timeView=convertView.findViewById(R.id.m_time_tv);
            holder.contentView=convertView.findViewById(R.id.m_content_tv);
            convertView.setTag(holder);
        }else holder=(HistoryViewHolder)convertView.getTag();
        holder.timeView.setText(records.get(position).time);
        // The resource string is prepended as it is, with no separator added before the content.
        holder.contentView.setText(context.getString(R.string.收集内容)+records.get(position).content);
        return convertView;
    }

    static class HistoryViewHolder{
        TextView timeView,contentView;
    }
}
