/*
 * Shows one saved history record. initView reads the "recordId" extra, looks the record up through
 * the history DAO, puts its model in the toolbar title and its result in the text view. The copy
 * button copies the displayed text to the clipboard, or shows a toast if that text is empty.
 */
package com.ixleno.talk.ui.activity.find;

import android.graphics.Typeface;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.RecordDetailBinding;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.manager.ClipboardHelper;
import com.ixleno.talk.network.bean.HistoryRecords;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

public class RecordDetailActivity extends BaseActivity<RecordDetailBinding> implements View.OnClickListener {
    int recordId;

    @Override
    protected View createContentView() {
        this.binding = RecordDetailBinding.inflate(getLayoutInflater());
        return this.binding.getRoot();
    }
    
    @Override
    protected void initView() {
        // The toolbar text set here is replaced a few lines later by the record's model.
        setTitleText("历史记录详情");
        // Falls back to 0 when the extra is missing, and that id is still passed to findById.
        recordId = this.getIntent().getIntExtra("recordId", 0);
        HistoryRecords records = AppDatabase.getHistoryDao().findById(recordId);
        binding.toolbar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.statusBar);
        binding.toolbar.titleText.setText(records.model);
        binding.toolbar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.resultText.setText(records.result);
        binding.toolbar.backButton.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_back_iv) {
            finish();
        }

        else if (id == R.id.m_copy_tv) {

            // Copies what the view shows, which is records.result as set in initView.
            String str = binding.resultText.getText().toString();
            if(StringUtils.isEmpty(str)) {
                showToast("创作结果为空!");
            } else {
                // Reached only for non-empty text, so the clipboard is never given an empty string
                // from here.
                ClipboardHelper.getInstance(this).copyToClipboard(this, str);
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
