/*
 * Shows a fixed result screen headed "我要投诉", sets up the status-bar area of the title bar through
 * Utils, and closes itself when the back button is tapped.
 */
package com.ixleno.talk.ui.activity.mine;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.databinding.FeedbackResultActivityBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

public class FeedBackResultActivity extends BaseActivity<FeedbackResultActivityBinding> {

    @Override
    protected View createContentView() {
        binding = FeedbackResultActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this,binding.titleBar.statusBar);
        binding.titleBar.titleText.setText("我要投诉");
        binding.titleBar.backButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Finishing only queues the activity's teardown, so the analytics report after it still runs
     * with the tapped view.
     */
    private void onCloseClick(View view) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
}
