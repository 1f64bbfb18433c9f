/*
 * Drives the sign-in screen, where an agreement toggle must be on before one-tap phone login or
 * WEIXIN authorization can start. One-tap login gets a token from PhoneNumberAuthHelper, posts it
 * to the server to resolve a phone number, and then hands that number to LoginManager through
 * handler message 2000. WEIXIN login turns the UMShareAPI profile map into ParamsInfos for
 * LoginManager. LoginManager reports back through onSuccess or onFailed, which post messages 0 or
 * 1 so the handler dismisses the progress dialog and closes the screen. A "refresh" RxBus event
 * titled "login_complete" also closes it.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.CommonParams;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.LoginManager;
import com.ixleno.talk.manager.TaskExecutor;
import com.ixleno.talk.network.bean.ParamsInfos;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ActivityLoginBinding;
import core.log.util.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements LoginManager.LoginCallback,View.OnClickListener{
    UMShareAPI shareApi;
    /**
     * Starts false and is flipped only by the m_choice_iv click, so both the wx and the one-tap
     * buttons show the agreement toast until the user ticks it.
     */
    boolean isAgreed = false;
    private PhoneNumberAuthHelper phoneAuthHelper;
    private TokenResultListener tokenListener;
    private ProgressDialog progressDialog;
    /**
     * Null until the AliGetPhoneNum request succeeds; fetchPhoneNumber sets it just before posting
     * message 2000, and startPhoneLogin reads it.
     */
    String phoneNumber ;
    /**
     * Message codes: 0 means LoginManager succeeded, 1 means it failed with a String reason in
     * obj, and 2000 means the phone number has been resolved and SMS login can start.
     */
    private final Handler handler = new Handler(msg -> {
        // 判断Activity是否被销毁
        if (LoginActivity.this.isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 0: // 登录成功
                hideProgress();
                finish();
                break;
            case 1: // 登录失败，提示信息
                String tipMsg = (String) msg.obj;
                hideProgress();
                showToast(tipMsg);
                // A failed login also closes the screen after the toast, so the user goes back to
                // the previous screen instead of retrying here.
                finish();
                break;
            case 2000:
                // Queuing this instead of calling it from the network callback runs
                // startPhoneLogin on the handler's thread after that callback has returned.
                startPhoneLogin();
                break;
        }
        return false;
    });

    @Override
    protected View createContentView() {
        binding = ActivityLoginBinding.inflate(this.getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy; without it onRefresh never
        // receives "refresh" events.
        RxBus.get().register(this);
        // APP_TYPE 2 selects a different auth SDK key; every other value uses the default one.
        if (2 == AppConfig.APP_TYPE) {
            initAuthHelper("YOUR_AUTH_SDK_SECRET_TYPE_2");
        } else {
            initAuthHelper("YOUR_AUTH_SDK_SECRET");
        }
        // Kept for the wx click, which starts authorization through getPlatformInfo.
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);
        binding.mOneLoginLl.setOnClickListener(this);
        binding.mChoiceIv.setOnClickListener(this);
        binding.mobile.setOnClickListener(this);
        binding.wx.setOnClickListener(this);
        binding.userStatement.setOnClickListener(this);
        binding.privacy.setOnClickListener(this);
        setTitleText("登录");
    }

    /**
     * 刷新事件监听
     * 登录完成后关闭页面
     * @param message 刷新事件
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            }
    )
    public void onRefresh(CouponEntry message) {
        // Any other title is ignored, including "login_cancle", which this class itself posts on
        // the same "refresh" tag.
        if(message.title.equals("login_complete")){
            finish();
        }
    }

    //阿里一键登陆相关
    private void initAuthHelper(String secretKey) {
        // Built once and reused: startOneKeyLogin passes this same listener to getInstance again
        // on each attempt.
        tokenListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(String s) {
                // Every failure first hides the SDK loading state, broadcasts "login_cancle" and
                // dismisses the progress dialog, and only then checks the result code.
                phoneAuthHelper.hideLoginLoading();
                RxBus.get().post("refresh",new CouponEntry("login_cancle"));
                hideProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Codes 700000 (logged as user cancel) and 700001 (logged as switching login
                    // method) close the auth page silently; any other code also shows the failure
                    // toast.
                    if ("700000".equals(tokenRet.getCode())) {
                        Logger.log("用户取消操作");
                        phoneAuthHelper.quitLoginPage();
                    } else if ("700001".equals(tokenRet.getCode())) {
                        Logger.log("用户切换其他登录方式");
                        phoneAuthHelper.quitLoginPage();
                    } else {
                        phoneAuthHelper.quitLoginPage();
                        showToast(getString(R.string.onekeylogin_fail_tip));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the listener after a failed attempt; startOneKeyLogin hands tokenListener
                // to getInstance again before the next request.
                phoneAuthHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                    }

                    // Only code 600000 leads to the server lookup; other success codes leave the
                    // auth page as it is.
                    if ("600000".equals(tokenRet.getCode())) {
                        handleLoginToken(tokenRet.getToken());
                        phoneAuthHelper.setAuthListener(null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first instance uses the activity context; startOneKeyLogin fetches it again with the
        // application context.
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        phoneAuthHelper.getReporter().setLoggerEnable(true);

        phoneAuthHelper.setAuthSDKInfo(secretKey);

        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setLogBtnText(getString(R.string.键登录))
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setNavColor(0xff026ed2)
                .setNavText(getString(R.string.免密登录))
                .setNavTextColor(Color.WHITE)
                .setNumberColor(Color.WHITE)
                .setNumberSize(28)
                .setNumberColor(Color.BLACK).create();

        phoneAuthHelper.setAuthUIConfig(authUIConfig);
    }
    /**
     * Shows the progress dialog, then passes the resolved number to LoginManager with this
     * activity as callback, so the result arrives in onSuccess or onFailed.
     */
    private void startPhoneLogin() {
        showProgress(getString(R.string.登录中));
        LoginManager.getInstance(this).loginWithSms(phoneNumber, this);
    }
    /*
     * 开始登录
     */
    private void startOneKeyLogin() {
        // Each attempt runs the same steps in order: get the helper, check the login environment,
        // set the page to landscape full screen, and request a token with a 5000 ms timeout.
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(
                getApplicationContext(), tokenListener);
        phoneAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        phoneAuthHelper.keepAuthPageLandscapeFullSreen(true);
        requestLoginToken(5000);
    }
    /**
     * 一键登录流程获取的 token 的处理流程
     *
     * @param token 要验证的 token
     */
    public void handleLoginToken(String token) {
        // The lookup is asynchronous, so hideProgress runs as soon as the request is sent rather
        // than when it answers; startPhoneLogin shows the dialog again later.
        fetchPhoneNumber(token);
        hideProgress();
        // The Runnable posts quitLoginPage to the UI thread with runOnUiThread, whatever thread
        // TaskExecutor runs it on.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        phoneAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }
    /**
     * 一键登录拉起授权页面,进行手机号码授权认证。

     * @param timeout 超时时长，单位（毫秒）。
     */
    public void requestLoginToken(int timeout) {
        // The auth page opens here and its outcome reaches tokenListener; the progress dialog is
        // shown after the call returns.
        phoneAuthHelper.getLoginToken(this, timeout);
        showProgress(getString(R.string.唤起授权页));
    }
    //显示加载进度条
    public void showProgress(String message) {
        // Created lazily on the first call and reused afterward; only the message changes between
        // calls, and setCancelable(true) lets the back key dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    //隐藏加载进度条
    public void hideProgress() {
        // Does nothing if showProgress has never been called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /*
   根据accessToken 获取手机号
*/
    private void fetchPhoneNumber(String accessToken) {
        HashMap<String, String> parames = new HashMap<>();
        parames.put("accessToken", accessToken);
        // The access token is wrapped as the single parameter of an "AliGetPhoneNum" command and
        // sent as a JSON body.
        String command = RequestParams.buildStringCommandJson("AliGetPhoneNum", parames);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), command);
        NetworkRequests.loadDataByStatus(ApiClient.getService().postCommand(AppConfig.getAppName(), CommonParams.get(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Only this path moves the flow on; onDefeat and onFailure just show a toast, and
                // the screen stays open because the dialog was already hidden.
                phoneNumber=response.telephone;
                handler.sendEmptyMessage(2000);
            }
            @Override
            public void onDefeat(String code, String msg) {
                showToast(getString(R.string.onekeylogin_fail_tip));
            }
            @Override
            public void onFailure(String error) {
                showToast(getString(R.string.onekeylogin_fail_tip));
            }
        });
    }
    //微信授权登录
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        /**
         * @desc 授权成功的回调
         *
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回:
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only platforms whose name contains "wx" are handled; a completed authorization for
            // any other platform does nothing.
            if (platform.getName().contains("wx")) {
                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.authtype = "weixin";
                paramsInfos.authname = data.get("name");
                // openid is sent as the auth password and unionid as the union id, with authtype
                // fixed to "weixin".
                paramsInfos.authpassword = data.get("openid");
                paramsInfos.authunionid = data.get("unionid");
                paramsInfos.name = data.get("name");
                // A gender of "男" maps to "m"; any other value maps to "f".
                paramsInfos.sex = data.get("gender").equals("男") ? "m" : "f";
                paramsInfos.qq = "";
                paramsInfos.telephone = "";
                paramsInfos.weixin = "";
                paramsInfos.email = "";
                paramsInfos.photo = data.get("iconurl");
                // A completed authorization records that the WEIXIN app is installed before the
                // login request is sent.
                SPUtils.put("isWeixinInstalled", true);
                loginByWeixin(paramsInfos);
            }
        }
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only errors whose message contains "没有安装应用" on a "wx" platform show the install
            // toast; other errors are silent.
            if(t.getMessage().contains("没有安装应用")){
                if (platform.getName().contains("wx")) {
                    showToast(getString(R.string.请先安装微信));
                }
            }
        }
        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
             // Cancel only broadcasts "login_cancle"; this screen's own onRefresh ignores that
             // title, so it stays open.
             RxBus.get().post("refresh",new CouponEntry("login_cancle"));
        }
    };
    private void loginByWeixin(ParamsInfos paramsInfos) {
        LoginManager.getInstance(this).loginWithParams(paramsInfos, this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result forwarded to it before it can deliver the
        // authorization outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Only the mobile case uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wx:
                if (!isAgreed) {
                    showToast(getString(R.string.阅读并同意相关协议));
                } else {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.mobile:
                intent.setClass(this, MobileLoginActivity.class);
                startActivity(intent);
                // Closes this screen once the mobile login screen has been started, so it does not
                // stay underneath it.
                finish();
                break;
            case R.id.user_statement:
                HelpActivity.start(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;
            case R.id.privacy:
                HelpActivity.start(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPricacyUrl());
                break;
            case R.id.m_one_login_ll:
                if (!isAgreed) {
                    showToast(getString(R.string.阅读并同意相关协议));
                } else {
                   startOneKeyLogin();
                }
                break;
            // Each tap flips the agreement flag and swaps the icon to match its new state.
            case R.id.m_choice_iv:
                if (isAgreed) {
                    isAgreed = false;
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    isAgreed = true;
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that fall to the default case.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Drops queued messages such as 2000 or 0, so no login step or finish runs after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess() {
        // Routing through the handler means the dialog and finish calls run on the handler's
        // thread and are skipped if the screen is already finishing.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }
    @Override
    public void onFailed(String message) {
        Message msg = new Message();
        // The reason string travels in obj, and case 1 shows it as a toast before closing the
        // screen.
        msg.what = 1;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
