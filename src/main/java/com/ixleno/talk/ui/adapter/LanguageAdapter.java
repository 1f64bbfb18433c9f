/*
 * Lists LanguageBean entries by their nation text, inflating adapter_language2 rows and recycling
 * them through a holder kept in each view's tag.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    Context context;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    List<LanguageBean> languages;

    /**
     * Only keeps the reference; the caller must notify the adapter after replacing the list.
     */
    public void setLanguages(List<LanguageBean> languages) {
        this.languages = languages;
    }

    String selectedLanguage;

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before setLanguages is called.
        return null==languages?0:languages.size();
    }

    @Override
    public Object getItem(int i) {
        return languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LanguageViewHolder holder;
        if (null==view){
            // Inflated with a null parent, so the layout root gets no layout parameters from a
            // parent.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_language2,null);
            // The holder looks up its TextView once in its constructor, so recycled rows skip
            // findViewById.
            holder = new LanguageViewHolder(view);
            view.setTag(holder);
        }else holder=(LanguageViewHolder)view.getTag();
        // Only the nation field of each bean is shown in the row.
        holder.nationView.setText(languages.get(i).nation);
        return view;
    }

    static class LanguageViewHolder{
        TextView nationView;
        LanguageViewHolder(View view){
            nationView = view.findViewById(R.id.m_nation_tv);
        }
    }
}
