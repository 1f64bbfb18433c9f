package com.ixleno.talk.ui.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixleno.talk.R;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.SplashActivity;

/**
 * Shown alone after the user withdraws consent to the privacy policy. "Agree" starts the app again
 * from the splash screen, which asks for consent anew; "exit" closes the app.
 */
public class WithDrawLoginActivity extends BaseActivity {

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_withdraw_login, null);
    }

    @Override
    protected void initView() {
        findViewById(R.id.m_sure_tv).setOnClickListener(v -> {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
        findViewById(R.id.m_cancle_tv).setOnClickListener(v -> finish());
    }
}
