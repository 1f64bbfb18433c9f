/*
 * Lists study books, one row per BookInfo, showing the dictionary name, a studied/total text and a
 * read-only progress bar. Each row also has a more button that opens a PlanMoreDialog for that
 * book. getView reuses rows through a holder stored in the view tag and rebinds every field on
 * each call, the click listener included.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.BookInfo;
import com.ixleno.talk.ui.dialog.PlanMoreDialog;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
    Context context;
    List<BookInfo> books;

    public StudyAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int i) {
        return books.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StudyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_study, null);
            viewHolder = new StudyViewHolder();
            viewHolder.nameView = view.findViewById(R.id.m_book_name_tv);
            viewHolder.seekBar = view.findViewById(R.id.seekbar);
            viewHolder.progressView = view.findViewById(R.id.m_studyed_tv);
            viewHolder.moreView = view.findViewById(R.id.m_more_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StudyAdapter.StudyViewHolder) view.getTag();
        }
        // Disabling the bar means it only reflects progress and cannot be dragged by the user.
        viewHolder.seekBar.setEnabled(false);
        viewHolder.nameView.setText(books.get(i).dictName);
        // Example: studyNum "12" and wordNum "50" give text ending in "12/50", a max of 50 and a
        // progress of 12. The '/' char is appended as text because the left side is already a
        // String.
        viewHolder.progressView.setText("已学习: " + books.get(i).studyNum + '/' + books.get(i).wordNum);
        // wordNum and studyNum must be decimal integer strings; anything else, null included,
        // makes Integer.parseInt throw NumberFormatException. Max is set before progress so the
        // new progress is not clamped against the max left over from the previous row.
        viewHolder.seekBar.setMax(Integer.parseInt(books.get(i).wordNum));
        viewHolder.seekBar.setProgress(Integer.parseInt(books.get(i).studyNum));
        // Opens a PlanMoreDialog of type "switch" with this book's planNum and id. The listener is
        // replaced on every bind because the row view is recycled.
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reads books.get(i) at tap time, using the index captured when the row
                // was bound.
                PlanMoreDialog dialog = new PlanMoreDialog(context);
                dialog.setType("switch");
                dialog.setPlanNum(books.get(i).planNum);
                dialog.setPlanId(books.get(i).id);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        return view;
    }

    private static class StudyViewHolder {
        TextView nameView;
        TextView progressView;
        ImageView moreView;
        SeekBar seekBar;
    }
}
