/*
 * Shows a list of SceneInfo words, each row with speak and translate controls and, in choice mode,
 * a tick control. Two maps keyed by list position hold row state outside the recycled views:
 * translationStates marks rows showing their translation, and choiceStates marks rows ticked in
 * choice mode. getView rebuilds each row from these maps, and the click handlers update them. The
 * translate toggle then redraws the whole list, while the choice toggle repaints just its own
 * icon.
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
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.network.bean.SceneInfo;

import java.util.HashMap;
import java.util.List;

public class WordNoteAdapter extends BaseAdapter {
    Context context;
    WebSocketListener speakListener;

    public WordNoteAdapter(Context context){
        this.context = context;
    }

    List<SceneInfo> items;
    /**
     * Keyed by position rather than by item, so entries must be cleared when items is replaced or
     * reordered or they will apply to different words; a missing key means not chosen.
     */
    HashMap<Integer,Boolean> choiceStates = new HashMap<>();
    boolean choiceMode;

    /**
     * Returns the live map, so callers read ticked positions directly; false means a row was
     * ticked and then unticked.
     */
    public HashMap<Integer, Boolean> getChoiceStates() {
        return choiceStates;
    }

    /**
     * Does not notify the adapter; the caller must refresh the list for the choice icons to appear
     * or disappear.
     */
    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setItems(List<SceneInfo> items) {
        this.items = items;
    }

    public void setSpeakListener(WebSocketListener speakListener) {
        this.speakListener = speakListener;
    }

    @Override
    public int getCount() {
        return null==items?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WordNoteViewHolder holder;
        if (null==view){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_note,null);
            holder = new WordNoteViewHolder();
            holder.wordView = view.findViewById(R.id.m_word_tv);
            holder.speakView = view.findViewById(R.id.m_speak_iv);
            holder.translateView = view.findViewById(R.id.m_translate_tv);
            holder.choiceView = view.findViewById(R.id.m_choice_iv);
            holder.transView = view.findViewById(R.id.m_trans_iv);
            view.setTag(holder);
        }else holder=(WordNoteViewHolder)view.getTag();
        // The icon is reset from the stored state on every bind, because a recycled view may still
        // show another row's icon.
        if (choiceMode){
            holder.choiceView.setVisibility(View.VISIBLE);
            if (null!=choiceStates.get(position)&&choiceStates.get(position)){
                holder.choiceView.setImageResource(R.mipmap.icon_choice_blue);
            }else holder.choiceView.setImageResource(R.mipmap.icon_unchoose);
            // A final copy of the holder lets the anonymous listener change this row's icon.
            WordNoteViewHolder finalHolder = holder;
            holder.choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null and false both mean unticked, so the first tap on a row stores true.
                    if (null==choiceStates.get(position)||!choiceStates.get(position)){
                        choiceStates.put(position,true);
                        // The icon is changed directly instead of redrawing the list, since only
                        // this row's state changed.
                        finalHolder.choiceView.setImageResource(R.mipmap.icon_choice_blue);
                    }else {
                        choiceStates.put(position,false);
                        finalHolder.choiceView.setImageResource(R.mipmap.icon_unchoose);
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        }else holder.choiceView.setVisibility(View.GONE);
        holder.wordView.setText(items.get(position).word);
        // Text visibility and toggle icon are both set from state on each bind, so a reused view
        // never keeps another row's translation showing.
        if (null!=translationStates.get(position)&&translationStates.get(position)){
            holder.translateView.setVisibility(View.VISIBLE);
            holder.transView.setImageResource(R.mipmap.icon_trans_blue);
            holder.translateView.setText(items.get(position).translation);
        }else {
            holder.translateView.setVisibility(View.GONE);
            holder.transView.setImageResource(R.mipmap.icon_trans_black);
        }
        // speakListener must be set before a speak button is tapped.
        holder.speakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hands the word's audio URL to the listener for playback
                speakListener.onError(0,"",items.get(position).speakUrl);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        holder.transView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the row's flag, treating a missing key as false: the first tap on row 2
                // stores true and the next stores false.
                if (null!=translationStates.get(position)&&translationStates.get(position)){
                    translationStates.put(position,false);
                }else translationStates.put(position,true);
                // Redrawing the list makes getView show or hide the translation with the new flag.
                notifyDataSetChanged();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        return view;
    }

    /**
     * Starts empty and, like choiceStates, is keyed by position, so every row opens with its
     * translation hidden.
     */
    HashMap<Integer,Boolean> translationStates = new HashMap<>();

    private static class WordNoteViewHolder{
        TextView wordView;
        ImageView speakView;
        TextView translateView;
        ImageView choiceView;
        ImageView transView;
    }
}
