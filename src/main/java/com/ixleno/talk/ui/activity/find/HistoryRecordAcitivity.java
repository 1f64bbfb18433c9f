/*
 * Lists the stored history records and opens the detail screen for the one tapped. initView reads
 * every record from the history DAO once and gives that list to HistoryRecordAdapter. The click
 * handler indexes the same list by position and sends the record's recordID to
 * RecordDetailActivity. The list is not reloaded while the screen stays open, so records added
 * later only show up after the activity is created again.
 */
package com.ixleno.talk.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.databinding.HistoryRecordBinding;
import com.ixleno.talk.network.bean.HistoryRecords;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.HistoryRecordAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class HistoryRecordAcitivity extends BaseActivity<HistoryRecordBinding> {

    List<HistoryRecords> records;

    HistoryRecordAdapter adapter;

    @Override
    protected View createContentView() {
        binding = HistoryRecordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("历史记录");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD); // 设置为加粗
        // The same list object backs both the adapter and the click lookup below, so row position
        // i maps to records.get(i).
        records = AppDatabase.getHistoryDao().getAll();
        adapter = new HistoryRecordAdapter(this);
        adapter.setRecords(records);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(HistoryRecordAcitivity.this, RecordDetailActivity.class);
                // Passes only the ID. RecordDetailActivity is left to load the record itself.
                intent.putExtra("recordId", records.get(i).recordID);
                startActivity(intent);
                GravityEngineAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        binding.titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

}
