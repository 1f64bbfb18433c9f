/*
 * Lists the stored records of one information category. The category key comes from the "key"
 * intent extra, the matching list is loaded from PersonalInfoStore, and the list is handed to
 * HistoryAdapter for the recycler view.
 */
package com.ixleno.talk.ui.activity.personal;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityHistoryBinding;
import com.ixleno.talk.network.bean.PersonalInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.HistoryAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class HistoryActivity extends BaseActivity<ActivityHistoryBinding> implements View.OnClickListener {

    HistoryAdapter historyAdapter;
    String infoKey;


    @Override
    protected View createContentView() {
        binding=ActivityHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this,binding.includeTitle.titleLayout);
        binding.includeTitle.titleText.setText(getString(R.string.个人信息收集清单));
        // This key selects the PersonalInfoStore list; Personal2Activity rows for types 2 and 3
        // carry such keys in their key field.
        infoKey=getIntent().getStringExtra("key");
        // 数据列表集合
        List<PersonalInfo> data = PersonalInfoStore.getInstance().getPersonalInfoList(infoKey);
        // A key that was never saved yields an empty list from the store, so the screen then shows
        // no rows.
        historyAdapter=new HistoryAdapter(this);
        historyAdapter.setRecords(data);
        binding.recyclerView.setAdapter(historyAdapter);
        binding.includeTitle.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; the tracking call below still runs for any clicked
        // view.
        if (view.getId()==R.id.m_back_iv){
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
}
