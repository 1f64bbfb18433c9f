/*
 * Presents a bottom-anchored list of levels with the current one marked, and reports a newly
 * picked row to the listener. setData and setSelectedPosition must be called before the first
 * show, because onCreate hands them to the LevelAdapter once. Choosing a different row updates the
 * adapter's selection, calls the listener with that position and closes the dialog. Tapping the
 * row that is already selected leaves the dialog open and calls nothing.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.adapter.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class LevelDialog extends Dialog implements View.OnClickListener {

    ImageView closeIv;
    ListView levelListView;
    ItemsClickListener listener;
    LevelAdapter adapter;
    Context context;
    /**
     * Starts as an empty list so the adapter has data even if setData is never called; setData
     * swaps in the caller's list reference.
     */
    List<Datas> data = new ArrayList<>();
    int selectedPosition;

    public LevelDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setData(List<Datas> data) {
        this.data = data;
    }

    public void setListener(ItemsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_close_iv) {
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        closeIv = findViewById(R.id.m_close_iv);
        levelListView = findViewById(R.id.m_level_lv);
        closeIv.setOnClickListener(this);
        adapter = new LevelAdapter(context);
        adapter.setLevels(data);
        adapter.setSelected(selectedPosition);
        levelListView.setAdapter(adapter);
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Comparing with the adapter's selection rather than selectedPosition stops a
                // repeated tap on the current level from sending it again. The listener must be
                // set, since it is called without a null check.
                if (adapter.getSelected() != i) {
                    adapter.setSelected(i);
                    adapter.notifyDataSetChanged();
                    listener.onItemsClick(i);
                    dismiss();
                }
                GravityEngineAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }
}
