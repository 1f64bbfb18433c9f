/*
 * Shows the signed-in user's profile from the shared UserInfoStore and lets the user either save
 * edits to it or sign out. The form shows the name, the phone (or a bind-phone prompt when none is
 * stored) and the WeChat id. On save, onClick checks the phone and name fields and then calls
 * saveUserInfo, which sends an UpdateUserInfo command and writes the result to the store only if
 * the server accepts it. Both saving and signing out post a "refresh" event carrying "userinfo" on
 * RxBus before the screen closes.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.view.View;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.UserInfoBinding;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity<UserInfoBinding> implements View.OnClickListener {

    UserInfo userInfo;
    String phone;
    String userName;

    @Override
    protected View createContentView() {
        binding = UserInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.titleText.setText(getString(R.string.用户资料));
        binding.titleBar.rightTv.setText(getString(R.string.退出));
        binding.titleBar.rightTv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
        // The stored user's fields are read directly, so the store must hold a user object
        // whenever this screen opens.
        userInfo = UserInfoStore.getInstance().getUserInfo();
        binding.nameEdit.setText(userInfo.name == null ? "" : userInfo.name);
        if (StringUtils.isEmpty(userInfo.telephone)) {
            binding.phoneText.setText(getString(R.string.绑定手机号));
        } else {
            binding.phoneText.setText(userInfo.telephone);
        }
        binding.weixinText.setText(userInfo.weixin == null ? "" : userInfo.weixin);

        //初始化监听
        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.rightTv.setOnClickListener(this);
        binding.phoneText.setOnClickListener(this);
        binding.saveBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.m_back_iv) {
            finish();
        } else if (viewId == R.id.m_right_tv) {
            logout();
        } else if (viewId == R.id.m_save_tv) {
            phone = binding.phoneText.getText().toString();
            userName = binding.nameEdit.getText().toString();
            // When no phone is stored, the phone view holds the bind-phone prompt, so that text is
            // turned back into an empty string here and the prompt is never sent as a number.
            if (phone.equals(getString(R.string.绑定手机号))) {
                phone = "";
            }
            // The phone is checked before the name, so if both are empty only the phone toast is
            // shown.
            if (StringUtils.isEmpty(phone)) {
                showToast(getString(R.string.请输入手机号码));
            } else if (StringUtils.isEmpty(userName)) {
                showToast(getString(R.string.请输入用户名));
            } else {
                saveUserInfo();
            }
        }
        // Tracking runs for every click, including back and sign-out, after finish() has been
        // requested.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    private void logout() {
        // Sign-out revokes the WeChat authorisation, clears the stored user and resets the VIP
        // preferences before notifying other screens.
        UMShareAPI.get(this).deleteOauth(UserInfoActivity.this, SHARE_MEDIA.WEIXIN, null);
        UserInfoStore.getInstance().clearUserInfo();
        PreferenceStore.getInstance().setVipEndTime("");
        PreferenceStore.getInstance().setVipStatus("-1");
        // All three events use the same "refresh" tag and differ only in the CouponEntry string,
        // so subscribers must tell them apart by that string.
        RxBus.get().post("refresh", new CouponEntry("userinfo"));
        RxBus.get().post("refresh", new CouponEntry("switch_chat"));
        RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
        finish();
    }

    /**
     * The edits are stored locally only when the server reports success, and the screen then
     * closes. A failure shows its message and leaves the store unchanged.
     */
    private void saveUserInfo() {
        // Only the name, phone and WeChat id come from the form; sex, qq, email and photo are sent
        // as they are in the stored profile, so the request carries a full record.
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        userInfo.name = userName;
        userInfo.telephone = phone;
        userInfo.weixin = binding.weixinText.getText().toString();

        HashMap<String, String> map = new HashMap<>();
        map.put("name", userInfo.name);
        map.put("sex", userInfo.sex + "");
        map.put("qq", userInfo.qq);
        map.put("telephone", userInfo.telephone);
        map.put("weixin", userInfo.weixin);
        map.put("email", userInfo.email);
        map.put("photo", userInfo.photo);
        String command = RequestParams.buildStringCommandJson("UpdateUserInfo", map);
        // The command string is sent as a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), command);
        NetworkRequests.loadDataByStatus(ApiClient.getService().updateUserInfo(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The store is written only while a user is still logged in, so a reply that
                // arrives after sign-out does not put a profile back into the cleared store.
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    UserInfoStore.getInstance().saveUserInfo(userInfo);
                }
                RxBus.get().post("refresh", new CouponEntry("userinfo"));
                finish();
            }

            @Override
            public void onDefeat(String s, String s1) {
                showToast(s1);
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
            }
        });

    }

}
