/*
 * Backs a ListView-style list of Datas entries and shows each entry's dictName in one TextView per
 * row. setBooks swaps the list without calling notifyDataSetChanged, so the caller must notify.
 * getView reuses rows through a holder kept as the view tag.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;

import java.util.List;

public class BookListAdapter extends BaseAdapter {

    Context context;
    List<Datas> books;

    public void setBooks(List<Datas> books) {
        this.books = books;
    }

    public BookListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list can be attached before setBooks is called.
        return this.books == null ? 0 : this.books.size();
    }

    @Override
    public Object getItem(int i) {
        return this.books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        BookViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_book, null);
            holder = new BookViewHolder();
            holder.nameView = view.findViewById(R.id.m_book_name_tv);
            view.setTag(holder);
        } else {
            holder = (BookViewHolder) view.getTag();
        }
        holder.nameView.setText(this.books.get(i).dictName);
        return view;
    }

    static class BookViewHolder {
        TextView nameView;
    }
}
