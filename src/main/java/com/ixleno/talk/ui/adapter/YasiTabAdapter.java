/*
 * Draws tabs from a list of YasiTabBean items. Each tab's title and its highlighted look come from
 * the bean's own isSelect flag, and a tap reports the tab's position to the ItemClickListener.
 * selectedPosition can be set and read, but binding reads only the beans, so the highlight changes
 * only after the caller updates isSelect and rebinds.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.YasiTabBean;

import java.util.List;

public class YasiTabAdapter extends RecyclerView.Adapter<YasiTabAdapter.YasiTabViewHolder> {
    Context context;
    /**
     * Starts at 0 and is only stored and returned here. It is not compared with the tab count.
     */
    int selectedPosition = 0;
    List<YasiTabBean> tabs;
    ItemClickListener listener;


    public YasiTabAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public YasiTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YasiTabViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_yasi_tab_item, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(YasiTabViewHolder holder, int position) {
        // Binding happens only after setTabs, because getItemCount returns 0 while tabs is null.
        holder.titleText.setText(tabs.get(position).getTitle());
        // A selected tab gets white text on the selection shape. Any other tab gets the title
        // colour on a transparent background, which also clears the shape left on a recycled
        // holder.
        if (tabs.get(position).isSelect()) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            holder.layout.setBackgroundResource(R.drawable.shape_yasi_tab_item_select);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.title_color));
            holder.layout.setBackgroundResource(R.color.transparent);
        }
        // The click handler uses the position from this bind. The listener is called without a
        // null check, so setListener must come before any tap.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemsClick(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setTabs(List<YasiTabBean> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    class YasiTabViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout layout;

        public YasiTabViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            titleText = itemView.findViewById(R.id.m_title_tv);
        }
    }

    /**
     * Receives the adapter position of the tab that was tapped.
     */
    public interface ItemClickListener {
        void onItemsClick(int position);
    }
}
