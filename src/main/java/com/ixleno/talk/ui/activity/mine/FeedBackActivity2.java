/*
 * Lets a logged-in user file a complaint about the category given in the "key2" extra, with a
 * description, a contact detail and up to three uploaded images, sent as a SendAdvice command.
 * initView styles the title bar, reads the "key" and "key2" extras with defaults and sets up the
 * image grid. It then calls bindListeners, which routes the three views to onBackClick,
 * onPickImageClick and onSubmitClick. Picked images are uploaded in onActivityResult and kept as
 * parallel path and URL lists. onSubmitClick joins the URLs, checks the inputs and calls
 * submitReport, whose callbacks post to messageHandler; success opens FeedBackResultActivity and
 * closes this screen, and failure shows the message and re-enables the button.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PicAdapter;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.export.BaseShareExportVoiceDataManage;
import com.ixleno.talk.utils.export.UploadFileManager;
import com.ixleno.talk.databinding.ActivityFeedBack2Binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity2 extends BaseActivity<ActivityFeedBack2Binding> {

    PicAdapter imageAdapter;
    /**
     * Parallel lists: index i of imagePaths is the shown local file and index i of imageUrlList is
     * its uploaded URL; they are added and removed together, so their sizes match.
     */
    List<String> imagePaths = new ArrayList<>(), imageUrlList = new ArrayList<>();
    /**
     * reportTitle labels the submit button; reportType appears in the description text and is sent
     * as the type field.
     */
    String subtitle, reportTitle, reportType;
    ArrayList<Media> selectedMedia;
    String imageUrls, adviceText, contactText;

    /**
     * Called at the end of initView, once the views and the adapter are set up.
     */
    public void bindListeners() {
        binding.titleBar.backButton.setOnClickListener(this::onBackClick);
        binding.addPhotoView.setOnClickListener(this::onPickImageClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        adviceText = binding.adviceInput.getText().toString();
        contactText = binding.contactInput.getText().toString();
        imageUrls = "";
        // Joins the URLs with CRLF: URLs a and b give "a\r\nb", one URL is used as is, and none
        // leaves the empty string.
        for (int i = 0; i < imageUrlList.size(); i++) {
            if (i == 0) {
                imageUrls = imageUrlList.get(i);
            } else {
                imageUrls = imageUrls + "\r\n" + imageUrlList.get(i);
            }

        }
        if (UserInfoStore.getInstance().isLoggedIn()) {
            // Both inputs must be non-empty and pass StringUtils.isValid; a failed check tracks
            // the click, shows a toast and returns with the button still clickable.
            if (StringUtils.isEmpty(adviceText) || !StringUtils.isValid(adviceText)) {
                showToast("请填写投诉原因以便我们核实情况!");
                GravityEngineAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (StringUtils.isEmpty(contactText) || !StringUtils.isValid(contactText)) {
                showToast(getString(R.string.联系方式) + "!");
                GravityEngineAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Disables the button before sending so further taps start no second request; only the
            // failure message turns it back on.
            binding.submitButton.setClickable(false);
            submitReport();
        } else {
            // Logged-out users get a dialog whose second button, position 1, leads to login.
            Utils.showTip(FeedBackActivity2.this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        Utils.goLogin(FeedBackActivity2.this);
                    }
                }
            });
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPickImageClick(View view) {
        // Checks MANAGE_EXTERNAL_STORAGE; request code 1000 in onActivityResult re-checks the same
        // permission on return.
        boolean check = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!check) {
            ArrayList<String> list = new ArrayList<>();
            list.add("存储权限用于举报模块获取手机本地图片，以便用户进行选择图片上传!");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, list, permission);
            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        openPicker();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected View createContentView() {
        binding = ActivityFeedBack2Binding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.titleBar.titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        Intent intent = getIntent();
        if (intent != null) {
            // "key" labels the submit button and "key2" names the complaint category.
            reportTitle = intent.getStringExtra("key");
            reportType = intent.getStringExtra("key2");
        }
        // Each missing or empty extra gets its own default. For example, with no "key2" the
        // description reads 描述【其他问题】的具体情况.
        if (StringUtils.isEmpty(reportTitle)) {
            reportTitle = "举报";
        }
        if (StringUtils.isEmpty(reportType)) {
            reportType = "其他问题";
        }
        binding.titleBar.titleText.setText("我要投诉");
        binding.submitButton.setText(reportTitle);
        binding.descriptionText.setText(String.format("描述【%s】的具体情况", reportType));
        imageAdapter = new PicAdapter(this);
        // Deleting an item removes that position from both lists and shows the add view again,
        // since fewer than three images remain.
        imageAdapter.setClickListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int pos) {
                imagePaths.remove(pos);
                imageUrlList.remove(pos);
                imageAdapter.setPictures(imagePaths);
                imageAdapter.notifyDataSetChanged();
                binding.addPhotoView.setVisibility(View.VISIBLE);
            }
        });
        binding.photoRecyclerView.setAdapter(imageAdapter);
        bindListeners();
    }

    private void onBackClick(View view) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The result returns under request code 900 with at most one selected item.
     */
    private void openPicker() {
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1); //设置最大选择数量
        startActivityForResult(intent, 900); //打开选择界面
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900) {
            if (data != null) {
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                // Only the first selected item is uploaded, with a png extension; the lists change
                // only once onSuccess runs.
                if (selectedMedia.size() > 0) {
                    UploadFileManager.getInstance(FeedBackActivity2.this).uploadFeedBackToOSS(this, selectedMedia.get(0).path, "png", new BaseShareExportVoiceDataManage.OnCallBackOneResult() {
                        @Override
                        public void onSuccess() {
                            imagePaths.add(selectedMedia.get(0).path);
                            // The add view hides exactly when the third image is added: sizes 1
                            // and 2 leave it visible.
                            if (imagePaths.size() == 3) {
                                binding.addPhotoView.setVisibility(View.GONE);
                            }
                            imageAdapter.setPictures(imagePaths);
                            imageAdapter.notifyDataSetChanged();
                            // The URL is read from PreferenceStore after the upload succeeds, in
                            // the same callback that adds the path, so both lists stay the same
                            // length.
                            imageUrlList.add(PreferenceStore.getInstance().getFeedBackUrl());
                        }
                    });

                }
            }
        } else if (requestCode == 1000) {
            // returning from the storage permission settings
            boolean check = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            if (check) {
                openPicker();
            } else {
                showToast(getString(R.string.SD卡读写权限));
            }
        }
    }

    private void submitReport() {
        FeedBackActivity2.this.showDialog("提交中...");
        // title is always the default feedback string whatever "key" held; that extra only labels
        // the button.
        HashMap<String, String> data = new HashMap<>();
        // The type is the category chosen in "key2" ("其他问题" when none was passed).
        data.put("title", getString(R.string.意见反馈));
        data.put("type", reportType);
        data.put("advice", adviceText);
        data.put("contact", contactText);
        data.put("url", imageUrls);
        // Wraps the map as a SendAdvice command and posts it as JSON along with the app name and
        // the common parameters.
        String json = RequestParams.buildStringCommandJson("SendAdvice", data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDataByStatus(ApiClient.getService().post(AppConfig.getAppName(), CommonParams.getCommonParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                messageHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onDefeat(String code, String msg) {
                // Server-side rejection: the server's message text is shown unchanged.
                Message message = new Message();
                message.what = 2000;
                message.obj = msg;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
                // Request failure: a fixed local failure string is shown instead of the error
                // text.
                Message message = new Message();
                message.what = 2000;
                message.obj = getString(R.string.反馈失败);
                messageHandler.sendMessage(message);
            }
        });
    }

    // 1000: report submitted; 2000: submission failed, message text in obj
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Runs on the thread that created the activity, so view calls are allowed here;
            // returning false lets Handler's own handleMessage run too.
            switch (message.what) {
                case 1000:
                    dismissDialog();
                    showToast("举报已提交");
                    // The result screen is started before finish, so it takes this screen's place
                    // when the user goes back.
                    startActivity(new Intent(FeedBackActivity2.this, FeedBackResultActivity.class));
                    finish();
                    break;

                case 2000:
                    String error = (String) message.obj;
                    dismissDialog();
                    showToast(error);
                    binding.submitButton.setClickable(true);
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued result messages so a late response cannot touch a destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
