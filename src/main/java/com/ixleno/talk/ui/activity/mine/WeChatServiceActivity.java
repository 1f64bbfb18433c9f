/*
 * Shows a customer-service QR code and lets the user save the rendered code to the gallery or
 * share it to WeChat. The code comes from a CreateQyQrCode request and is cached per user id in
 * SPUtils, with its expiry stored as an absolute time. initView either loads that cache or
 * requests a new code. The qrData and expireTime fields are set both by loadCachedQrCode and by
 * requestQrCode, and saveOrShareQrCode reads them. Saving and sharing first check the storage
 * permission and the expiry. The shown view is then drawn into a bitmap on a TaskExecutor thread,
 * and post returns to the main thread for the share sheet and the dialog.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.MainThreadPoster;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.TaskExecutor;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;
import com.ixleno.talk.databinding.WeChatServiceBinding;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeChatServiceActivity extends BaseActivity<WeChatServiceBinding> implements View.OnClickListener, MainThreadPoster {
    UserInfo userInfo;
    Data qrData;
    /**
     * Absolute expiry of qrData in epoch milliseconds; it is compared with
     * System.currentTimeMillis().
     */
    long expireTime;

    @Override
    protected View createContentView() {
        binding = WeChatServiceBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText("联系我们");
        binding.titleBar.rightTv.setText("在线客服");
        binding.titleBar.rightTv.setTextColor(ContextCompat.getColor(this,R.color.third_color));
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        userInfo = UserInfoStore.getInstance().getUserInfo();

        loadCachedQrCode();
        final List<String> serviceList = GrayControlManager.getInstance().getCustomerServices();
        // The WeChat layout is shown only when the gray-control list contains this build's
        // channel; a null list hides it.
        if (serviceList != null && serviceList.contains(AppConfig.sChannel)) {
            binding.wxLayout.setVisibility(View.VISIBLE);
        } else {
            binding.wxLayout.setVisibility(View.GONE);
        }
        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.rightTv.setOnClickListener(this);
        binding.saveTv.setOnClickListener(this);
        binding.wxTv.setOnClickListener(this);
        binding.wxLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_contact_tv:
            case R.id.m_right_tv:
                Utils.goService(0,this);
                break;
            case R.id.save_tv:
                saveOrShareQrCode(binding.qrImage, false);
                break;
            case R.id.wx_tv:
                saveOrShareQrCode(binding.qrImage, true);
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


    private void saveOrShareQrCode(final View panel, final boolean isUmShare) {
        // The two lists are parallel: the message at each index explains the permission at the
        // same index. After granting, the user has to tap again, because this call returns without
        // saving.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> information = new ArrayList<String>();
            information.add("存储权限用于保存图片!");
            ArrayList<String> permission = new ArrayList<String>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, information, permission);
            return;
        }
        // A missing or expired code starts a new request and stops here; the user taps again once
        // the new code is shown.
        if (qrData == null || (expireTime <= System.currentTimeMillis())) {
            requestQrCode();
            showToast("二维码已失效");
            return;
        }
        // The dialog is shown on the main thread before the background work starts, and
        // saveQrCodeImage dismisses it.
        showDialog("请稍后...");
        TaskExecutor.getInstance().execute(() -> {
            saveQrCodeImage(panel, isUmShare);
        });
    }

    private void requestQrCode() {
        showDialog("请稍后...");
        HashMap<String, String> map = new HashMap<>();
        // Tags the code with the app name, platform and user. For example, app_name "X" and userid
        // 42 give "X_安卓_42".
        String remark = getString(R.string.app_name) + "_安卓_" + userInfo.userid;
        map.put("remarkState", remark);
        String command = RequestParams.buildStringCommandJson("CreateQyQrCode", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), command);
        NetworkRequests.loadDataByStatus(ApiClient.getService().createQrCode(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                dismissDialog();
                qrData = (Data) responseBean.data;
                // The server's expire_in is a count of seconds from now. With expire_in "3600" at
                // now = 1,000,000 ms, expireTime = 1,000,000 + 3,600,000 = 4,600,000.
                long expire_in = Long.parseLong(qrData.expire_in);
                expireTime = System.currentTimeMillis() + expire_in * 1000;
                // expire_in is overwritten with the absolute millisecond time before caching, so
                // loadCachedQrCode can compare the cached value directly with the clock.
                qrData.expire_in = expireTime + "";
                SPUtils.put("CreateQyQrCode" + userInfo.userid, JsonUtils.toJson(qrData));
                showQrCode(qrData);
            }

            @Override
            public void onDefeat(String s, String s1) {
                dismissDialog();
                // A rejected request shows the WeChat layout whatever the channel check in
                // initView decided.
                binding.wxLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String s) {
                dismissDialog();
            }
        });
    }

    /**
     * Runs on a TaskExecutor thread, so every UI step inside goes through post from
     * MainThreadPoster.
     */
    private void saveQrCodeImage(final View panel, final boolean isUmShare) {
        try {
            // If the panel has a zero width or height, Bitmap.createBitmap throws
            // IllegalArgumentException; the catch below handles it by dismissing the dialog and
            // showing the failure toast.
            Bitmap bitmap = captureViewBitmap(panel);
            if (bitmap != null) {
                if (isUmShare) {
                    // The share sheet is built and started on the main thread. Its listener also
                    // dismisses the dialog when the share ends, fails or is cancelled.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(WeChatServiceActivity.this, bitmap);
                            new ShareAction(WeChatServiceActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            dismissDialog();
                                        }
                                    })
                                    .share();
                        }
                    });
                } else {
                    // The bitmap is written to the gallery on the background thread.
                    AudioFileHelper.saveImageToGallery(WeChatServiceActivity.this, bitmap);
                    showToast("成功保存到相册");
                    showToast("成功保存到相册");
                }
            }
            // Dismissed here when capture succeeds; the catch dismisses it when capture throws.
            post(this::dismissDialog);
        } catch (Exception e) {
            post(this::dismissDialog);
            showToast("保存失败");
        }
    }

    @NonNull
    private Bitmap captureViewBitmap(View panel) {
        com.socks.library.KLog.e("width2=" + panel.getWidth() + ",height2=" + panel.getHeight());
        int width = panel.getMeasuredWidth();
        int height = panel.getMeasuredHeight();
        com.socks.library.KLog.e("width2=" + width + ",height2=" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        panel.draw(canvas);
        return bitmap;
    }

    private void loadCachedQrCode() {
        // The key matches the one written in requestQrCode, so each user id has its own cached
        // code. The "" default means a user with nothing cached gets a fresh request.
        String qrCache = (String) SPUtils.get("CreateQyQrCode" + userInfo.userid, "");
        if (StringUtils.isEmpty(qrCache)) {
            requestQrCode();
        } else {
            Gson gson = new Gson();
            qrData = gson.fromJson(qrCache, Data.class);
            // The cached expire_in already holds the absolute milliseconds written by
            // requestQrCode, so it is parsed and used as is, with no seconds conversion.
            expireTime = Long.parseLong(qrData.expire_in);
            if (qrData == null || (expireTime <= System.currentTimeMillis())) {
                requestQrCode();
            } else {
                showQrCode(qrData);
            }
        }
    }

    private void showQrCode(Data qrData) {
        // The loaded image fills qrImage, which is the view that saveOrShareQrCode later captures.
        GlideLoader.init(this).applyDefault().load(qrData.qr_code).into(binding.qrImage);
    }
}
