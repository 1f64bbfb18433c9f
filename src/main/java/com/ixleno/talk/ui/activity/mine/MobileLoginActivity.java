/*
 * Runs the phone-number login screen, with an SMS code request and a WeChat sign-in as the
 * alternative. Tapping the code button calls SendAuthCode and keeps the returned code in authCode.
 * The login button then checks the form and the agreement box and hands the number to
 * LoginManager. WeChat sign-in goes through UMShareAPI, and authListener turns the returned
 * profile into ParamsInfos for LoginManager. Network and login callbacks do not touch views
 * themselves: they post messages to handler, which shows toasts, runs the resend countdown and
 * finishes the activity.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.PhoneUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.LoginManager;
import com.ixleno.talk.network.bean.ParamsInfos;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.MobileLoginBinding;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class MobileLoginActivity extends BaseActivity<MobileLoginBinding> implements LoginManager.LoginCallback, View.OnClickListener {
   /**
    * Length of the resend lockout, and the value countdownSeconds returns to once a countdown
    * ends.
    */
   private final int COUNTDOWN_SECONDS = 60;
    /**
     * Seconds still shown on the code button. It is set in initView, decremented by
     * countdownRunnable and reset after it drops below zero.
     */
    private int countdownSeconds;
    /**
     * Toggled by the agreement image. Both phone login and WeChat sign-in stop with a toast while
     * it is false.
     */
    boolean agreementChecked = false;
    UMShareAPI shareApi;
    String mCountryCode;
    /**
     * authCode stays null until a SendAuthCode call succeeds. The login click compares the typed
     * verifyCode against it.
     */
    String phone, verifyCode, authCode;
    String mNickname, mAvatarUrl;
    /**
     * Values of Message.what dispatched by handler. Login callbacks and SMS callbacks each post
     * one of these instead of updating the UI directly.
     */
    public final int MSG_LOGIN_BY_PHONE = 2000;
    public final int MSG_LOGIN_SUCCESS = 0;
    public final int MSG_LOGIN_FAILED = 1;
    public final int MSG_SMS_SENT = 2;
    public final int MSG_SMS_LIMIT = 3;

    private void loginThirdParty(ParamsInfos params) {
        LoginManager.getInstance(this).loginWithParams(params,this);
    }

    /**
     * MSG_SMS_SENT is posted before the request is built, so the toast and countdown start at once
     * whatever the outcome. onDefeat and onFailure only post a toast, and the running countdown is
     * not cancelled.
     */
    private void sendSmsCode() {
        handler.sendEmptyMessage(MSG_SMS_SENT);
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("telephone", phone);
        postMap.put("signname", "示例公司");
        String json = RequestParams.buildStringCommandJson("SendAuthCode", postMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDataByStatus(ApiClient.getService().sendAuthCode(AppConfig.getAppName(), CommonParams.getHeaders(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // On success only the code is stored. The user sees nothing more than the earlier
                // toast.
                authCode = responseBean.authcode;
            }

            @Override
            public void onDefeat(String code, String errmsg) {
                Message message = new Message();
                // When the server gives no message, the fixed daily-limit text is shown instead.
                message.obj = TextUtils.isEmpty(errmsg) ? "短信条数超出每日最大值" : errmsg;
                message.what = MSG_SMS_LIMIT;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorMsg) {
                Message message = new Message();
                message.obj = errorMsg;
                message.what = MSG_SMS_LIMIT;
                handler.sendMessage(message);
            }
        });
    }

    private void loginWithPhone() {
        LoginManager.getInstance(this).loginWithSms(phone, this);
    }

    /**
     * Disables the button, shows the current count and schedules the first tick of
     * countdownRunnable one second later.
     */
    private void startCountdown() {
        binding.getCodeView.setClickable(false);
        binding.getCodeView.setText("获取验证码(" + String.valueOf(countdownSeconds) + "s)");
        binding.getCodeView.setTextColor(getResources().getColor(R.color.third_color));
        handler.postDelayed(countdownRunnable, 1000);
    }


    /**
     * Built at field initialisation on the activity's thread, so its Looper is the main one.
     * Messages posted from network and login callbacks are therefore handled where views and
     * toasts may be touched.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    dismissDialog();
                    finish();
                    break;
                case MSG_LOGIN_FAILED:
                    String errMsg = (String) msg.obj;
                    dismissDialog();
                    Toast.makeText(MobileLoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    // A failed login also closes the screen, after showing the error.
                    finish();
                    break;
                case MSG_LOGIN_BY_PHONE:
                    loginWithPhone();
                    break;
                case MSG_SMS_SENT:
                    showToast( getString(R.string.验证码已发送)+"!");
                    startCountdown();
                    break;
                case MSG_SMS_LIMIT:
                    String toastMsg = (String) msg.obj;
                    Toast.makeText(MobileLoginActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Each tick decrements first and then shows the count. Starting from 60, the button reads 60
     * when the countdown starts, then 59 down to 0 one second apart. On the tick that reaches -1
     * it restores the plain label, red colour and clickability, about 61 seconds after the tap.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                binding.getCodeView.setText(getString(R.string.获取验证码)+"(" + String.valueOf(countdownSeconds) + "s)");
                binding.getCodeView.setTextColor(getResources().getColor(R.color.third_color));
                handler.postDelayed(this, 1000);
            } else {
                binding.getCodeView.setText(getString(R.string.获取验证码));
                // Reset here so the next startCountdown again begins at 60.
                countdownSeconds = COUNTDOWN_SECONDS;
                binding.getCodeView.setClickable(true);
                binding.getCodeView.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };

    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = MSG_LOGIN_SUCCESS;
        handler.sendMessage(message);
    }

    @Override
    public void onFailed(String errorMsg) {
        Message message = new Message();
        message.what = MSG_LOGIN_FAILED;
        message.obj = errorMsg;
        handler.sendMessage(message);
    }


    @Override
    protected View createContentView() {
        binding = MobileLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Must be set before the first code tap, because startCountdown displays this value as is.
        countdownSeconds = COUNTDOWN_SECONDS;
        // shareApi is used by the WeChat click and must exist before it.
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);
        binding.getCodeView.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.choiceImage.setOnClickListener(this);
        binding.privacyView.setOnClickListener(this);
        binding.userStatementView.setOnClickListener(this);
        binding.wxView.setOnClickListener(this);
        setTitleText("登录");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that the WeChat authorisation started by
        // getPlatformInfo can call back into authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only a platform whose name contains "wx" leads to a login. Results for any other
            // platform are dropped.
            if (platform.getName().contains("wx")) {

                ////获取用户信息
                ParamsInfos params = new ParamsInfos();
                params.authtype = "weixin";
                params.authname = data.get("name");
                // The WeChat openid is sent as the auth password, with unionid alongside, under
                // authtype "weixin".
                params.authpassword = data.get("openid");
                params.authunionid = data.get("unionid");
                params.name = data.get("name");
                // The gender value "男" maps to "m". Every other value maps to "f".
                params.sex = data.get("gender").equals("男") ? "m" : "f";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = data.get("iconurl");
                loginThirdParty(params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // A hint is shown only when the error text reports WeChat as not installed. Other
            // errors produce no message.
            if (t.getMessage().contains("没有安装应用") && platform.getName().contains("wx")) {
                showToast(getString(R.string.请先安装微信));
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling posts a "refresh" event carrying "login_cancle". MyPointActivity listens
            // on that tag but acts only on "pay_point_success".
            RxBus.get().post("refresh", new CouponEntry("login_cancle"));
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privacy:
                HelpActivity.startWithTitle(this, getString(R.string.app_name)+getString(R.string.隐私政策), Utils.getPricacyUrl());
                break;
            case R.id.user_statement:
                HelpActivity.startWithTitle(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;
            case R.id.m_choice_iv:
                if (agreementChecked) {
                    agreementChecked = false;
                    binding.choiceImage.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    agreementChecked = true;
                    binding.choiceImage.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
            // An empty or badly formed number gets a toast. A valid number equal to
            // PhoneUtils.getTestPhone() does nothing at all: no SMS, no toast, no countdown.
            case R.id.m_code_tv:
                phone = binding.phoneEdit.getText().toString();
                if (!StringUtils.isEmpty(phone)) {
                    if (PhoneUtils.isValidPhone(phone)) {
                        if (!phone.equals(PhoneUtils.getTestPhone())) {
                            sendSmsCode();
                        }
                    } else {
                        showToast(getString(R.string.手机号格式不正确)+"!");
                    }
                } else {
                    showToast(getString(R.string.请输入手机号码)+"!");
                }
                break;
            // The checks run in order: number present, number valid, code present, agreement
            // ticked. Each failure shows its own toast and breaks out of the switch.
            case R.id.m_login_tv:
                verifyCode = binding.codeEdit.getText().toString();
                phone = binding.phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.请输入手机号码)+"!");
                    break;
                }
                if (!PhoneUtils.isValidPhone(phone)) {
                    showToast(getString(R.string.手机号格式不正确)+"!");
                    break;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast(getString(R.string.请输入验证码)+"!");
                    break;
                }
                if (!agreementChecked) {
                    showToast(getString(R.string.阅读并同意相关协议));
                    break;
                }

                // 测试号码无需校验验证码
                if (phone.equals(PhoneUtils.getTestPhone()) || verifyCode.equals(authCode)) {
                    // Reached only for the test number or a code equal to the stored authCode. If
                    // no SendAuthCode call has succeeded, authCode is null and every other number
                    // lands in the mismatch toast.
                    showDialog(getString(R.string.登录中));
                    LoginManager.getInstance(this).loginWithSms(phone, this);
                } else {

                    showToast(getString(R.string.验证码不正确)+"!");
                }

                break;
            case R.id.wx:
                // WeChat sign-in needs the agreement ticked, the same as phone login.
                if (!agreementChecked) {
                    showToast(getString(R.string.阅读并同意相关协议));
                    break;
                }
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
        // Runs after every switch case, including the ones that break early on a validation toast.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops a running countdown and drops pending login
        // messages after the views are gone.
        super.onDestroy();
        // 清空handler所有的消息和回调
        handler.removeCallbacksAndMessages(null);
    }
}
