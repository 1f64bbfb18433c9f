/*
 * Presents the sign-in entry page: links to the privacy policy and user terms, a consent toggle, a
 * switch to LoginActivity, an exit button, and a WeChat sign-in that only starts once the consent
 * flag is set. WeChat authorization results reach authListener, whose onComplete turns the
 * returned profile map into ParamsInfos and hands it to LoginManager with this activity as the
 * LoginCallback. onSuccess and onFailed each post a Message to messageHandler, which shows a toast
 * for failures and then finishes the page. Exit and a cancelled authorization both post a
 * "refresh" event on RxBus, each with a different CouponEntry payload.
 */
package com.ixleno.talk.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.PreLoginBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.LoginManager;
import com.ixleno.talk.network.bean.ParamsInfos;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PreLoginActivity extends BaseActivity<PreLoginBinding> implements View.OnClickListener, LoginManager.LoginCallback {

    UMShareAPI shareApi;
    /**
     * Consent state, false on each new page; only the m_choice_iv click flips it, swapping the
     * checkbox image each time, and the WeChat button checks it before authorizing.
     */
    boolean agreed = false;
    ImageView agreeCheckIv;

    /**
     * Launch failures are caught and only printed, so callers get no signal when the activity
     * cannot start.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, PreLoginActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean needsPortrait() { return false; }

    @Override
    protected View createContentView() {
        binding = PreLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.sign_weixin_btn).setOnClickListener(this);
        findViewById(R.id.sign_other_btn).setOnClickListener(this);
        findViewById(R.id.user_statement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        agreeCheckIv = findViewById(R.id.m_choice_iv);
        agreeCheckIv.setOnClickListener(this);

        // shareApi is set here, before any click can reach getPlatformInfo in onClick;
        // Utils.UMInit is run with this activity as well.
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);

        setPageName("登录");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privacy:
                // The privacy page title is the app name followed by the policy string, while the
                // terms page in the next case uses its string alone.
                HelpActivity.start(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPricacyUrl());
                break;

            case R.id.user_statement:
                HelpActivity.start(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;

            case R.id.m_choice_iv:
                if (agreed) {
                    agreed = false;
                    agreeCheckIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    agreed = true;
                    agreeCheckIv.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;

            case R.id.sign_other_btn:
                // Finishing after starting LoginActivity replaces this page, so going back from
                // there does not return here.
                this.startActivity(new Intent(PreLoginActivity.this, LoginActivity.class));
                this.finish();
                break;

            case R.id.sign_weixin_btn:
                if (agreed) {
                    // Authorization runs asynchronously and its result arrives in authListener;
                    // the page stays open until messageHandler closes it with the login result.
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    showToast(getString(R.string.阅读并同意相关协议));
                }
                break;

            case R.id.exitBtn:
                // The event is posted before finish so subscribers of the "refresh" tag learn
                // about the exit; overridePendingTransition comes right after finish to apply the
                // closing animation.
                RxBus.get().post("refresh", new CouponEntry("userinfo"));
                finish();
                overridePendingTransition(R.anim.exportclose, 0);
                break;

            default:
                break;
        }
        // Runs after every branch, including ids not handled above, so each click is tracked.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    // what == 1 carries a failure message; either way the page is closed
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that built the activity, so
        // the toast and finish run there whatever thread LoginManager reported from.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String message = (String) msg.obj;
                Toast.makeText(PreLoginActivity.this, PreLoginActivity.this.getString(R.string.登录重试) + ":" + message, Toast.LENGTH_SHORT).show();
            }
            PreLoginActivity.this.finish();
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            String authId = "";
            String name = "";
            String unionId = "";
            String gender = "";
            String icon = "";

            String authtype = platform.getName();
            if (authtype.contains("wx")) {
                authtype = "weixin";

                authId = data.get("openid".toLowerCase());
                name = data.get("name");
                unionId = data.get("unionid");
                gender = data.get("gender");
                // Any gender value other than "男" becomes "f".
                gender = gender.equals("男") ? "m" : "f";
                icon = data.get("iconurl");

                ParamsInfos params = new ParamsInfos();
                params.authtype = authtype;
                params.authname = name;
                // The openid serves as the auth password and the display name fills both authname
                // and name; the contact fields are sent as empty strings.
                params.authpassword = authId;
                params.authunionid = unionId;
                params.name = name;
                params.sex = gender;
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = icon;

                PreLoginActivity.this.loginWithParams(params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only an error message containing the not-installed string produces a toast; other
            // errors are dropped and the page stays open.
            String error = t.getMessage();
            if (error.contains(getString(R.string.没有安装应用))) {
                showToast(getString(R.string.请先安装微信));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel posts a "refresh" event with CouponEntry("login_cancle") but keeps this
            // page open.
            RxBus.get().post("refresh", new CouponEntry("login_cancle"));
        }
    };

    private void loginWithParams(ParamsInfos params) {
        // LoginManager reports back through onSuccess or onFailed below, since this activity is
        // passed as its callback.
        LoginManager.getInstance(this)
                .loginWithParams(params, this);
    }

    @Override
    public void onSuccess() {
        // A what of 0 tells messageHandler to finish without a toast.
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onFailed(String message) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

}
