/*
 * Fills rows of an evaluation table from a list of SpeakEvaInfo entries, in one of two layouts
 * chosen by setMode. When mode is 1, a row shows the entry's phoneme and its pronunciation score.
 * Any other value, including the default 0, shows the phonetic and the score field instead. Both
 * layouts show the description, or a dash when it is empty, and colour the number against the same
 * threshold.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SpeakEvaInfo;

import java.util.List;

public class SpeakEvaAdapter extends BaseAdapter {
    Context context;
    List<SpeakEvaInfo> evaInfos;
    int mode; //1 音素

    public SpeakEvaAdapter(Context context) {
        this.context = context;
    }

    public void setEvaInfos(List<SpeakEvaInfo> evaInfos) {
        this.evaInfos = evaInfos;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // If setEvaInfos has not been called, the list counts as empty, so no rows are built.
        return evaInfos == null ? 0 : evaInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return evaInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpeakEvaViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_eva, null);
            holder = new SpeakEvaViewHolder();
            holder.standardText = view.findViewById(R.id.m_standard_tv);
            holder.statusText = view.findViewById(R.id.m_status_tv);
            holder.speakText = view.findViewById(R.id.m_speak_tv);
            holder.answerText = view.findViewById(R.id.m_answer_tv);
            holder.playIcon = view.findViewById(R.id.m_play_iv);
            view.setTag(holder);
        } else {
            holder = (SpeakEvaViewHolder) view.getTag();
        }

        if (mode == 1) {
            // Slashes wrap the symbol, so a phoneme of ae is shown as /ae/.
            holder.standardText.setText("/" + evaInfos.get(position).phoneme + "/");
            // StringUtils.isEmpty decides whether to show a "-" in place of a missing description.
            if (StringUtils.isEmpty(evaInfos.get(position).description)) {
                holder.answerText.setText("-");
            } else {
                holder.answerText.setText(evaInfos.get(position).description);
            }
            // pronunciation must be integer text. A value above 84 takes the first colour, so 85
            // uses it and 84 falls to the second.
            if (Integer.parseInt(evaInfos.get(position).pronunciation) > 84) {
                holder.statusText.setTextColor(Color.parseColor("#2A72FF"));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#FA5555"));
            }
            holder.statusText.setText(evaInfos.get(position).pronunciation);
        } else {
            holder.standardText.setText("/" + evaInfos.get(position).phonetic + "/");
            if (StringUtils.isEmpty(evaInfos.get(position).description)) {
                holder.answerText.setText("-");
            } else {
                holder.answerText.setText(evaInfos.get(position).description);
            }
            // The same cut-off applies to score in this layout: 90 takes the first colour and 60
            // takes the second.
            if (Integer.parseInt(evaInfos.get(position).score) > 84) {
                holder.statusText.setTextColor(Color.parseColor("#2A72FF"));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#FA5555"));
            }
            holder.statusText.setText(evaInfos.get(position).score);
        }


        return view;
    }

    static class SpeakEvaViewHolder {
        TextView standardText, statusText, speakText, answerText;
        ImageView playIcon;
    }
}
