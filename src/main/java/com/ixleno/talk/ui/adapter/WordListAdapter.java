/*
 * Backs a list of Datas words, each row showing the word, its UK pronunciation and its
 * explanation, with speak and delete icons. Taps are forwarded to the ItemListener: speak calls
 * onItemClick with the view and position, delete calls onItemSelected with the position, and both
 * are logged for tracking. setWords does not notify the list, so the caller must call
 * notifyDataSetChanged after changing words.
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

import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.ItemListener;
import com.ixleno.talk.network.bean.Datas;

import java.util.List;

public class WordListAdapter extends BaseAdapter {

    Context context;
    List<Datas> words;
    ItemListener actionListener;

    public void setWords(List<Datas> words) {
        this.words = words;
    }

    public void setActionListener(ItemListener listener) {
        this.actionListener = listener;
    }

    public WordListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return this.words == null ? 0 : this.words.size();
    }

    @Override
    public Object getItem(int i) {
        return this.words.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions and are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WordViewHolder holder;
        // Views are looked up once per inflated row and cached as the tag, and recycled rows reuse
        // that holder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_word, null);
            holder = new WordViewHolder();
            holder.wordView = view.findViewById(R.id.m_word_tv);
            holder.speakView = view.findViewById(R.id.m_speak_iv);
            holder.deleteView = view.findViewById(R.id.m_del_iv);
            holder.translationView = view.findViewById(R.id.m_translate_tv);
            holder.pronounceView = view.findViewById(R.id.m_pronounce_tv);
            view.setTag(holder);
        } else {
            holder = (WordViewHolder) view.getTag();
        }
        holder.wordView.setText(this.words.get(position).word);
        holder.pronounceView.setText(this.words.get(position).ukPronunciation);
        holder.translationView.setText(this.words.get(position).explanation);
        // Both click listeners are reset on every call because a recycled row may now show another
        // position. Each listener captures the final position of this bind.
        holder.speakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionListener must be set before the first tap.
                actionListener.onItemClick(v, position);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemSelected(position);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        return view;
    }

    private static class WordViewHolder {
        TextView wordView;
        ImageView speakView;
        ImageView deleteView;
        TextView translationView;
        TextView pronounceView;
    }
}
