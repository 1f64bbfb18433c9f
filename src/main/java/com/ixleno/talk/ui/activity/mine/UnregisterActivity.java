/*
 * Shows an account-deletion page in a WebView with a confirm button, and on confirmation asks the
 * server to delete the account. The request sends the stored user's auth fields, and its callbacks
 * post MSG_UNREGISTER_SUCCESS or MSG_UNREGISTER_ERROR to a Handler on the main thread. Success
 * shows a toast and runs onUnregisterSuccess, which clears the login and VIP preferences, deletes
 * everything under the root path, posts refresh events and closes the screen. An error re-enables
 * the confirm button and shows an error dialog. The WebView receives onPause and onResume along
 * with the activity.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.databinding.ActivityUnregisterBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UnregisterActivity extends BaseActivity<ActivityUnregisterBinding> implements View.OnClickListener {
    /**
     * Message codes for the Handler below: each network callback picks one, and the switch maps it
     * to the UI response.
     */
    private static final int MSG_UNREGISTER_SUCCESS = 1;
    private static final int MSG_UNREGISTER_ERROR = 2;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNREGISTER_SUCCESS:
                    Toast.makeText(UnregisterActivity.this, getString(R.string.注销成功), Toast.LENGTH_LONG).show();
                    onUnregisterSuccess();
                    break;
                case MSG_UNREGISTER_ERROR:
                    // Pairs with the disable in onClick so the user can try again after a failed
                    // request.
                    findViewById(R.id.confirm).setClickable(true);
                    // The same dialog is shown for a server rejection and for a transport failure.
                    Utils.showTip(UnregisterActivity.this, getString(R.string.认证出错), getString(R.string.取消), getString(R.string.知道了), null);
                    break;
            }
            return false;
        }
    });

    /**
     * Reads the current UserInfo and sends its auth type, name, password and union id as strings
     * under the UserUnregister command, with the timestamp taken from CommonParams. Results reach
     * the UI only through the handler, never directly from the callbacks.
     */
    private void requestUnregister() {
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("authtype", userInfo.authType);
        params.put("authname", userInfo.authName);
        params.put("authpassword", userInfo.authPassword);
        params.put("authunionid", userInfo.authUnionid);
        String requestJson = RequestParams.buildStringCommandJson("UserUnregister", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        // onSuccess ignores responseBean, because only whether the call succeeded decides what
        // happens next.
        NetworkRequests.loadDataByStatus(ApiClient.getService().unregister(AppConfig.getAppName(), CommonParams.getTimestamp(), requestBody), new ApiCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                Message m = handler.obtainMessage(MSG_UNREGISTER_ERROR);
                m.obj = msg;
                m.sendToTarget();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                handler.sendEmptyMessage(MSG_UNREGISTER_SUCCESS);
            }

            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(MSG_UNREGISTER_ERROR);
            }
        });
    }

    /**
     * Static entry used by the settings screen. Any exception from startActivity is caught and
     * printed, so the caller gets no error and the screen simply does not open.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, UnregisterActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createContentView() {
        binding = ActivityUnregisterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Unlike the settings logout, this also deletes every file under the root path, and it posts
     * only the chat-switch and user-info refresh events.
     */
    public void onUnregisterSuccess() {
        UMShareAPI.get(this).deleteOauth(UnregisterActivity.this, SHARE_MEDIA.WEIXIN, null);
        AudioFileHelper.deleteDirectory(CommonConfig.getRootPath());
        UserInfoStore.getInstance().clearUserInfo();
        PreferenceStore.getInstance().setVipEndTime("");
        PreferenceStore.getInstance().setVipStatus("-1");
        RxBus.get().post("refresh", new CouponEntry("switch_chat"));
        RxBus.get().post("refresh", new CouponEntry("userinfo"));
        finish();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText(getString(R.string.注销账号));
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        // Clears cache, form data, history and all WebStorage data before loading, so the page
        // starts with no state from earlier visits.
        binding.webView.clearCache(true);
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        WebStorage.getInstance().deleteAllData();
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.progressBar.setBarWidth(Utils.dip2px(this, 1.5f));
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress view hides at 100 and shows again on any lower value, for example
                // 40 when a new page starts loading.
                if (100 == progress) {
                    binding.progressView.setVisibility(View.GONE);
                } else if (binding.progressView.getVisibility() != View.VISIBLE) {
                    binding.progressView.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from handling the URL itself: http and https
                // links are loaded into this same view, and any other scheme is ignored.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        binding.webView.loadUrl("https://www.talkapp.example/newapp/unregister.html");
        binding.titleBar.backButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Blocks repeated taps while the dialog is open and, once confirmed, until the
                // request fails.
                findViewById(R.id.confirm).setClickable(false);
                Utils.showTip(UnregisterActivity.this, getString(R.string.注销账号) + "!", getString(R.string.取消),
                    getString(R.string.注销), new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int pos) {
                            if (pos == 1) {
                                requestUnregister();
                            } else {
                                // Re-enabled on cancel; after confirming it stays disabled until
                                // the request fails.
                                findViewById(R.id.confirm).setClickable(true);
                            }
                        }
                    });
                break;
            case R.id.m_back_iv:
                // Back first steps through the page history and leaves the screen only when there
                // is none.
                if (binding.webView.canGoBack())
                    binding.webView.goBack();
                else
                    finish();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the WebView suspends its work while the screen is hidden, and
        // onResume below restarts it.
        binding.webView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }
}
