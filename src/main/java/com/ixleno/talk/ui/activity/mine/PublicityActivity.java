/*
 * Shows a page with a fixed title set in initView, with the title layout passed to
 * Utils.setStatusBar; its only wired control is the back button, which finishes the activity.
 * Every click received, handled or not, is passed to GravityEngineAutoTrackHelper for tracking.
 */
package com.ixleno.talk.ui.activity.mine;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.view.MessageView;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.PublicityBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

public class PublicityActivity extends BaseActivity<PublicityBinding> implements View.OnClickListener, MessageView {

    @Override
    protected View createContentView() {
        binding = PublicityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleInclude.titleLayout);
        binding.titleInclude.titleText.setText("算法备案公示");
        binding.titleInclude.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

}
