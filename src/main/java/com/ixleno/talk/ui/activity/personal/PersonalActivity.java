/*
 * Shows the personal-information collection list as three lists (basic, usage and device
 * information), each filled from string resources through its own PersonalInfoAdapter in display
 * mode 1. initView builds the item arrays, adapters and click listeners, and every row tap goes to
 * openDetail, which starts Personal2Activity with an integer "type". The three lists share one
 * numbering of types: 0 for the basic row, 1 and 2 for the usage rows, and 3 for the device row.
 * This lets the detail screen tell the four items apart.
 */
package com.ixleno.talk.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityPersonalBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PersonalInfoAdapter;
import com.ixleno.talk.utils.Utils;

/**
 * 个人信息收集清单
 */
public class PersonalActivity extends BaseActivity<ActivityPersonalBinding> implements View.OnClickListener {
    String[] basicItems;
    /**
     * initView reassigns this array and deviceItems from string resources before any adapter reads
     * them, so the resource texts are what is shown.
     */
    String[] usageItems = {"使用记录", "设备内容读取"};
    String[] deviceItems = {"设备属性信息"};

    PersonalInfoAdapter basicAdapter;

    PersonalInfoAdapter usageAdapter;

    PersonalInfoAdapter deviceAdapter;

    /**
     * 打开详情
     */
    private void openDetail(int type) {
        // The type extra is the only data passed, and each list's click listener computes its
        // value.
        Intent intent = new Intent(this, Personal2Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected View createContentView() {
        binding = ActivityPersonalBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.tipPanel.titleLayout);
        binding.tipPanel.titleText.setText(getString(R.string.个人信息收集清单));
        basicItems = new String[]{
                getString(R.string.用户基本信息),
        };
        usageItems = new String[]{
                getString(R.string.使用记录),
                getString(R.string.设备内容读取)
        };
        deviceItems = new String[]{
                getString(R.string.设备属性信息),
        };
        binding.tipOne.setText(getString(R.string.用户个人信息));
        binding.tipTwo.setText(getString(R.string.用户使用信息));
        binding.tipThree.setText(getString(R.string.用户设备信息));
        basicAdapter = new PersonalInfoAdapter(this);
        basicAdapter.setItems(basicItems);
        basicAdapter.setDisplayMode(1);
        binding.personalLv.setAdapter(basicAdapter);
        binding.personalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The basic list has a single row, so its position is ignored and type 0 is always
                // sent.
                openDetail(0);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        usageAdapter = new PersonalInfoAdapter(this);
        usageAdapter.setItems(usageItems);
        usageAdapter.setDisplayMode(1);
        binding.useLv.setAdapter(usageAdapter);
        binding.useLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of 1 gives the usage rows types 1 and 2, after the basic row's type
                // 0; for example, the second row, at position 1, opens type 2.
                openDetail(position + 1);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        deviceAdapter = new PersonalInfoAdapter(this);
        deviceAdapter.setItems(deviceItems);
        deviceAdapter.setDisplayMode(1);
        binding.deviceLv.setAdapter(deviceAdapter);
        binding.deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of 3 places the device row, at position 0, after the two usage types,
                // so it opens type 3.
                openDetail(position + 3);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        binding.tipPanel.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the view with id m_back_iv closes the screen; the tracking call below runs for
        // every click.
        if (id == R.id.m_back_iv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
