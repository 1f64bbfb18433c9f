/*
 * Lets a logged-in user send feedback text, a contact detail and up to three uploaded images to
 * the server as a SendAdvice command. initView fills the labels and routes the back, add-photo and
 * commit views to onClick. The add-photo path checks image read permission and opens a one-item
 * media picker, and onActivityResult uploads the chosen file. After the upload it records the
 * file's local path and remote URL in two parallel lists. On commit the URLs are joined, the
 * inputs are checked and the request runs; its callbacks post to messageHandler, which closes the
 * screen on success or re-enables the button on failure.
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
import com.ixleno.talk.databinding.ActivityFeedBackBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity<ActivityFeedBackBinding> implements View.OnClickListener {

    /**
     * Contents of the two input boxes, read fresh on every commit tap.
     */
    String adviceText, contactText;
    PicAdapter imageAdapter;
    ArrayList<Media> selectedMedia;
    /**
     * Parallel lists: index i of imagePaths is the local file shown in the grid, and index i of
     * imageUrlList is its uploaded URL. Both are appended in the same upload callback and removed
     * at the same position on delete, so their sizes stay equal.
     */
    List<String> imagePaths = new ArrayList<>(), imageUrlList = new ArrayList<>();
    /**
     * Rebuilt on every commit tap; stays empty when no image is attached.
     */
    String imageUrls;
    int pendingCount = 0;
    String titleText, reportType, loadingText, contentText;
    /**
     * Text for the title bar only; it comes from the "title" extra, or the default feedback title
     * when that is empty.
     */
    String title;

    @Override
    protected View createContentView() {
        binding = ActivityFeedBackBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        // titleText, reportType, loadingText and contentText are always filled. An empty "title"
        // extra also falls back to the default screen title and button text.
        titleText = getString(R.string.意见反馈);
        reportType = getString(R.string.举报);
        loadingText = getString(R.string.提交反馈中);
        contentText = getString(R.string.反馈内容);
        // A non-empty title changes only the title bar; the commit button then keeps the text set
        // in the layout.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.意见反馈);
            binding.commitButton.setText(getString(R.string.提交反馈));
        }
        binding.titleBar.titleText.setText(title);
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.feedbackLabel.setText(getString(R.string.feedback));
        binding.contentLabel.setText(contentText);
        binding.adviceInput.setHint(getString(R.string.feedback_tip));
        binding.contactLabel.setText(getString(R.string.feedback_contact_tip));
        binding.contactInput.setHint(getString(R.string.feedback_contact));
        binding.photoTip.setText(getString(R.string.feedback_photo_tip));
        imageAdapter = new PicAdapter(this);
        // Deleting an item removes that position from both lists so paths and URLs stay aligned,
        // and shows the add view again because the count is now below three.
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
        binding.titleBar.backButton.setOnClickListener(this);
        binding.addPhotoView.setOnClickListener(this);
        binding.commitButton.setOnClickListener(this);
    }

    /**
     * The picker result comes back through onActivityResult under request code 900.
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
                // Only the first selected item is used, since the picker allows one selection.
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                if (selectedMedia.size() > 0) {
                    // Uploads the file with a png extension; nothing is added to the lists until
                    // onSuccess runs.
                    UploadFileManager.getInstance(FeedBackActivity.this).uploadFeedBackToOSS(this, selectedMedia.get(0).path, "png", new BaseShareExportVoiceDataManage.OnCallBackOneResult() {
                        @Override
                        public void onSuccess() {
                            imagePaths.add(selectedMedia.get(0).path);
                            // The add view hides when the third image arrives: sizes 1 and 2 keep
                            // it visible, size 3 hides it, and any delete shows it again.
                            if (imagePaths.size() == 3) {
                                binding.addPhotoView.setVisibility(View.GONE);
                            }
                            imageAdapter.setPictures(imagePaths);
                            imageAdapter.notifyDataSetChanged();
                            // The URL is read from PreferenceStore after the upload reports
                            // success, in the same callback that adds the path, so both lists grow
                            // together.
                            imageUrlList.add(PreferenceStore.getInstance().getFeedBackUrl());

                        }
                    });

                }
            }
        } else if (requestCode == 1000) {
            // returning from the storage permission settings
            boolean check = PermissionUtils.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if (check) {
                openPicker();
            } else {
                showToast(getString(R.string.SD卡读写权限));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; every path records the click with
        // GravityEngineAutoTrackHelper exactly once, either just before an early return or at the
        // end of the method.
        if (v.getId() == R.id.m_back_iv) {
            finish();
        } else if (v.getId() == R.id.m_pic_iv) {
            boolean check = PermissionUtils.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            // Without read permission the picker is not opened; the user is sent to the permission
            // prompt with an explanation string instead.
            if (!check) {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.打开读写权限));
                ArrayList<String> permission = new ArrayList<>();
                permission.add(Manifest.permission.READ_MEDIA_IMAGES);
                Utils.goPermission(this, list, permission);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            } else {
                openPicker();
            }
        } else if (v.getId() == R.id.m_commit_tv) {
            // Only logged-in users can submit; others get a dialog whose second button, position
            // 1, leads to login.
            if (UserInfoStore.getInstance().isLoggedIn()) {
                adviceText = binding.adviceInput.getText().toString();
                contactText = binding.contactInput.getText().toString();
                imageUrls = "";
                // Joins the URLs with CRLF: URLs a and b give "a\r\nb", a single URL is used as
                // is, and none leaves the empty string.
                for (int i = 0; i < imageUrlList.size(); i++) {
                    if (i == 0) {
                        imageUrls = imageUrlList.get(i);
                    } else {
                        imageUrls = imageUrls + "\r\n" + imageUrlList.get(i);
                    }

                }
                // Both inputs must be non-empty and pass StringUtils.isValid; a failed check shows
                // a toast and leaves the button clickable.
                if (StringUtils.isEmpty(adviceText) || !StringUtils.isValid(adviceText)) {
                    showToast("请填写投诉原因以便我们核实情况!");
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                if (StringUtils.isEmpty(contactText) || !StringUtils.isValid(contactText)) {
                    showToast(getString(R.string.联系方式) + "!");
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // Disables the button before sending so further taps start no second request. Only
                // the failure message re-enables it; success finishes the screen.
                binding.commitButton.setClickable(false);
                FeedBackActivity.this.showDialog(loadingText);
                HashMap<String, String> data = new HashMap<>();
                // title and type are the fixed strings loaded in initView, not the "title" extra.
                data.put("title", titleText);
                data.put("type", reportType);
                data.put("advice", adviceText);
                data.put("contact", contactText);
                data.put("url", imageUrls);
                // Wraps the map as a SendAdvice command and posts it as JSON together with the app
                // name and the common parameters.
                String json = RequestParams.buildStringCommandJson("SendAdvice", data);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                NetworkRequests.loadDataByStatus(ApiClient.getService().post(AppConfig.getAppName(), CommonParams.getCommonParams(), body), new ApiCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        // The callbacks touch no views; they only post to messageHandler, which
                        // does the UI work.
                        messageHandler.sendEmptyMessage(1000);
                    }

                    @Override
                    public void onDefeat(String code, String msg) {
                        // Server-side rejection: the server's message text is shown to the user
                        // unchanged.
                        Message message = new Message();
                        message.what = 2000;
                        message.obj = msg;
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Request failure: a fixed local failure string is shown instead of the
                        // error text.
                        Message message = new Message();
                        message.what = 2000;
                        message.obj = getString(R.string.反馈失败);
                        messageHandler.sendMessage(message);
                    }
                });

            } else {
                Utils.showTip(FeedBackActivity.this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int pos) {
                        if (pos == 1) {
                            Utils.goLogin(FeedBackActivity.this);
                        }
                    }
                });
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    // 1000: feedback submitted; 2000: submission failed, message text in obj
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 1000:
                    dismissDialog();
                    showToast(getString(R.string.反馈已提交));
                    finish();
                    break;

                case 2000:
                    String error = (String) message.obj;
                    dismissDialog();
                    showToast(error);
                    binding.commitButton.setClickable(true);
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued result message so a request that returns late cannot reach a destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
