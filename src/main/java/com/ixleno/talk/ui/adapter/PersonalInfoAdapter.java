/*
 * Renders a ListView of titled entries from a string array, each of which can expand to show
 * details taken from a parallel list of PersonalInfo at the same index. Expansion works like an
 * accordion: a tap on an entry's header clears every other state and expands that entry, and the
 * whole list is then redrawn from the expandedStates map. An expanded entry offers a link whose
 * destination activity is chosen by the info's look code. When displayMode is 1, every detail area
 * stays hidden and this binding sets no header tap listener, so nothing can expand.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.PersonalInfo;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.mine.BillsActivity;
import com.ixleno.talk.ui.activity.mine.UserInfoActivity;
import com.ixleno.talk.ui.activity.personal.HistoryActivity;

import java.util.HashMap;
import java.util.List;

public class PersonalInfoAdapter extends BaseAdapter {

    Context context;

    public PersonalInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * items alone fixes the row count; infos must hold at least as many entries as the highest
     * position that gets expanded, or the binding reads past its end.
     */
    String[] items;
    List<PersonalInfo> infos;
    /**
     * Maps a row position to whether it is expanded; a missing key means collapsed, and at most
     * one key holds true after any header tap.
     */
    HashMap<Integer, Boolean> expandedStates = new HashMap<>();
    /**
     * A value of 1 shows titles only; any other value enables expansion.
     */
    int displayMode;

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setInfos(List<PersonalInfo> infos) {
        this.infos = infos;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_personal, null);
            holder = new PersonalViewHolder();
            holder.nameTv = convertView.findViewById(R.id.m_name_tv);
            holder.objectiveTv = convertView.findViewById(R.id.m_objective_tv);
            holder.sceneTv = convertView.findViewById(R.id.m_scene_tv);
            holder.collectNumTv = convertView.findViewById(R.id.m_collect_num_tv);
            holder.lookTv = convertView.findViewById(R.id.m_look_tv);
            holder.lookLabelTv = convertView.findViewById(R.id.look);
            holder.arrowIv = convertView.findViewById(R.id.m_arrow_iv);
            holder.infoLayout = convertView.findViewById(R.id.m_info_ll);
            holder.expandLayout = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else {
            holder = (PersonalViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(items[position]);

        if (displayMode == 1) {
            holder.expandLayout.setVisibility(View.GONE);
        } else {
            // The null check comes first because a row that was never tapped has no entry, and
            // unboxing a null Boolean would throw.
            if (expandedStates.get(position) != null && expandedStates.get(position)) {
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.arrowIv.setImageResource(R.mipmap.icon_arrow_down_gray);
                holder.objectiveTv.setText(infos.get(position).objective);
                holder.sceneTv.setText(infos.get(position).scene);

                // look must not be null here; the codes "peiyin" and "consume" hide the collect
                // count, and every other code shows it.
                if (infos.get(position).look.equals("peiyin") ||
                        infos.get(position).look.equals("consume")) {
                    holder.collectNumTv.setVisibility(View.GONE);
                } else {
                    holder.collectNumTv.setVisibility(View.VISIBLE);
                    holder.collectNumTv.setText(infos.get(position).collectNum);
                }

                holder.lookLabelTv.setText(context.getString(R.string.信息内容));
                holder.lookTv.setText(context.getString(R.string.点击查看));
                // The listener is replaced on each bind, so a recycled row always routes by the
                // info at its current position.
                holder.lookTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Picks the destination by look code; a code other than the four handled
                        // ones starts no activity, but the click is still tracked.
                        if (infos.get(position).look.equals("userinfo_phone") ||
                                infos.get(position).look.equals("userinfo_third")) {
                            intent.setClass(context, UserInfoActivity.class);
                            context.startActivity(intent);
                        } else if (infos.get(position).look.equals("peiyin")) {
                            intent.setClass(context, HomeActivity.class);
                            // Index 0 is passed so HomeActivity can open on its first section.
                            intent.putExtra("index", 0);
                            context.startActivity(intent);
                        } else if (infos.get(position).look.equals("consume")) {
                            intent.setClass(context, BillsActivity.class);
                            context.startActivity(intent);
                        } else if (infos.get(position).look.equals("history")) {
                            intent.setClass(context, HistoryActivity.class);
                            // The info's key is forwarded so HistoryActivity receives the value
                            // tied to this entry.
                            intent.putExtra("key", infos.get(position).key);
                            context.startActivity(intent);
                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            } else {
                holder.expandLayout.setVisibility(View.GONE);
                // Collapsed rows reset the arrow, because a recycled view may still carry the down
                // arrow from an expanded row.
                holder.arrowIv.setImageResource(R.mipmap.icon_arrow_right_gray);
            }

            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 2 expanded, tapping row 5 clears the map and stores {5:
                    // true}; tapping row 5 again stores {5: false}, leaving every row collapsed.
                    if (expandedStates.get(position) != null && expandedStates.get(position)) {
                        expandedStates.put(position, false);
                    } else {
                        // only one entry is expanded at a time
                        expandedStates.clear();
                        expandedStates.put(position, true);
                    }
                    // A full redraw is needed because the previously expanded row must also rebind
                    // to collapse.
                    notifyDataSetChanged();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        }

        return convertView;
    }

    static class PersonalViewHolder {
        TextView nameTv, objectiveTv, sceneTv, lookTv, lookLabelTv;
        TextView collectNumTv;
        ImageView arrowIv;
        LinearLayout infoLayout;
        LinearLayout expandLayout;
    }
}
