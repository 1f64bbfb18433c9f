/*
 * Shows a static contact screen whose only action is a back button that finishes the activity;
 * every click is reported to the tracking helper.
 */
package com.ixleno.talk.ui.activity.mine;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ContactBinding;

public class ContactActivity extends BaseActivity<ContactBinding> implements View.OnClickListener {


    @Override
    protected View createContentView() {
        binding = ContactBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("联系我们");
        binding.titleBar.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
        // Runs for every click, including the back click that has just called finish.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
}
