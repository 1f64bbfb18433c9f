/*
 * Renders SceneInfo reports as rows that show the chat name, the start time, an integer score and
 * a gradient status badge whose colors and label depend on the score band. The score string is
 * normalised with StringUtils.toIntString and then parsed with Integer.parseInt. Any value that
 * doesn't become an integer string therefore throws NumberFormatException while the row is being
 * bound. The owner must refresh the list after setReports.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvero.common.util.StringUtils;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SceneInfo;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
    List<SceneInfo> reports;
    Context context;

    private static class ReportViewHolder {
        TextView nameView, timeView, scoreView, totalScoreView;
        GradientView statusView;
    }

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setReports(List<SceneInfo> reports) {
        this.reports = reports;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportViewHolder holder = null;
        // Each new row is inflated once and its views are cached in the tag holder; recycled rows
        // reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_report, null);
            holder = new ReportViewHolder();
            holder.nameView = view.findViewById(R.id.m_name_tv);
            holder.timeView = view.findViewById(R.id.m_time_tv);
            holder.statusView = view.findViewById(R.id.m_status_tv);
            holder.scoreView = view.findViewById(R.id.m_score_tv);
            holder.totalScoreView = view.findViewById(R.id.m_total_score_tv);
            view.setTag(holder);
        } else
            holder = (ReportViewHolder) view.getTag();
        holder.nameView.setText(reports.get(i).chatName);
        holder.timeView.setText(reports.get(i).startTime);
        // The score falls into one of three bands: above 79 takes the first label, 60 to 79 the
        // second, and 59 or less, including negatives, the third. For example, 80 lands in the
        // first band, 60 in the second and 59 in the third.
        if (Integer.parseInt(StringUtils.toIntString(reports.get(i).sumScore)) > 79) {
            holder.statusView.setStartColor(Color.parseColor("#8D28FF"));
            holder.statusView.setEndColor(Color.parseColor("#B070FF"));
            holder.statusView.setText("非常棒");
        } else if (Integer.parseInt(StringUtils.toIntString(reports.get(i).sumScore)) > 59) {
            holder.statusView.setStartColor(Color.parseColor("#5028FF"));
            holder.statusView.setEndColor(Color.parseColor("#7095FF"));
            holder.statusView.setText("继续努力");
        } else {
            holder.statusView.setStartColor(Color.parseColor("#2874FF"));
            holder.statusView.setEndColor(Color.parseColor("#66D2FF"));
            holder.statusView.setText("渐入佳境");
        }
        // The shown number uses the same toIntString conversion as the band test, so the text and
        // the badge always agree.
        holder.scoreView.setText(StringUtils.toIntString(reports.get(i).sumScore));
        return view;
    }
}
