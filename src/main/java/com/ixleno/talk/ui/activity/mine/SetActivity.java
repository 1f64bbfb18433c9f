/*
 * Shows the settings screen and turns each row tap into an account or storage action: opening the
 * subscription records, withdrawing privacy consent, opening account deletion, clearing the cache
 * folder, resetting the app, or logging out. Withdraw, clear and reset first ask through a
 * two-button dialog and act only when the second button (position 1) is chosen. Logout, withdrawal
 * and reset all go through logout(), which clears the stored user and VIP state and posts refresh
 * events on the "refresh" tag for other screens. onResume hides the logout and withdraw rows
 * whenever no user is logged in, so those paths can only start for a logged-in user.
 */
package com.ixleno.talk.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.AudioFileHelper;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.databinding.ActivitySetBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseActivity<ActivitySetBinding> implements View.OnClickListener {
    @Override
    protected View createContentView() {
        binding = ActivitySetBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    /**
     * Signs the user out locally. It drops the WEIXIN authorization, clears the cached user, sets
     * the VIP end time to empty and the VIP status to "-1", then posts three refresh events (user
     * info, chat switch, study plan) before finishing. finish() only ends this activity, so
     * callers that start another screen or restart the app do that after this call.
     */
    public void logout() {
        UMShareAPI.get(this).deleteOauth(SetActivity.this, SHARE_MEDIA.WEIXIN, null);
        UserInfoStore.getInstance().clearUserInfo();
        PreferenceStore.getInstance().setVipEndTime("");
        PreferenceStore.getInstance().setVipStatus("-1");
        RxBus.get().post("refresh", new CouponEntry("userinfo"));
        RxBus.get().post("refresh", new CouponEntry("switch_chat"));
        RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
        finish();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText(getString(R.string.设置));
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        // Every clickable row shares this activity as its listener, and onClick tells them apart
        // by view id.
        binding.titleBar.backButton.setOnClickListener(this);
        binding.clearLayout.setOnClickListener(this);
        binding.resetLayout.setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        binding.withdrawLayout.setOnClickListener(this);
        binding.subscribeLayout.setOnClickListener(this);
        binding.unregisterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_subscribe_ll:
                startActivity(new Intent(SetActivity.this, SubscribeRecordActivity.class));
                break;
            case R.id.m_withdraw_ll:
                // Only position 1, the confirm button, withdraws consent; any other position
                // leaves consent and login untouched.
                Utils.showTip(SetActivity.this, "撤回隐私政策授权", "如您撤回隐私政策授权，将无法体验APP的全部功能",
                    "我再想想", "确认撤回", new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int pos) {
                            if (pos == 1) {
                                // Records the withdrawal in shared preferences: version goes to 0
                                // and agree_permission to false, and only then is the user logged
                                // out.
                                SPUtils.put("version", 0);
                                SPUtils.put("agree_permission", false);
                                logout();
                                Intent intent = new Intent(SetActivity.this, WithDrawLoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so back cannot return to the logged-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                break;
            case R.id.m_unregister_ll:
                UnregisterActivity.start(this);
                break;
            case R.id.m_clear_ll:
                Utils.showTip(SetActivity.this, getString(R.string.清除缓存),
                        getString(R.string.取消), getString(R.string.清除), new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int pos) {
                                if (pos == 1) {
                                    // Only the configuration path is deleted here, while reset
                                    // below deletes the whole root path.
                                    AudioFileHelper.deleteDirectory(CommonConfig.getConfPath());
                                    showToast(getString(R.string.清除缓存成功));
                                }
                            }
                        });
                break;
            case R.id.m_reset_ll:
                Utils.showTip(SetActivity.this, getString(R.string.应用重置),
                        getString(R.string.取消), getString(R.string.重置), new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int pos) {
                                if (pos == 1) {
                                    // SPUtils.clear() runs first, logout() then writes its VIP
                                    // defaults, files under the root path are deleted next, and
                                    // the app restarts last, so the restart sees the emptied
                                    // storage.
                                    SPUtils.clear();
                                    logout();
                                    AudioFileHelper.deleteDirectory(CommonConfig.getRootPath());
                                    BaseApplication.getInstance().restartApp();
                                }
                            }
                        });
                break;
            case R.id.m_out_login_tv:
                logout();
                break;
        }
        // Tracking runs after the switch for every click, including ids that match no case.
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any RxBus subscriptions held for this activity once it is destroyed.
        RxBus.get().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the rows match the login state after returning from another
        // screen, such as account deletion.
        if (UserInfoStore.getInstance().isLoggedIn()) {
            binding.logoutButton.setVisibility(View.VISIBLE);
            binding.withdrawLayout.setVisibility(View.VISIBLE);
        } else {
            binding.logoutButton.setVisibility(View.GONE);
            binding.withdrawLayout.setVisibility(View.GONE);
        }
    }
}
