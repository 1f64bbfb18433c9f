/*
 * Form screen that creates, edits or deletes a personal scene. The "type" extra picks the mode:
 * when it is empty the form creates, otherwise it edits the scene given by the "id" extra and
 * shows a delete button. The create button checks login, the charge state and three text fields,
 * then disables itself and calls addScene or editScene. Image picking goes through PickerActivity
 * with request code 900, uploads the first file picked and keeps the resulting URL in imageUrl,
 * which both requests send as "sceneimg". A successful add, edit or delete posts a "refresh" event
 * carrying "refresh_my_scene" on RxBus and then finishes. The MessageView methods hand each call
 * to DialogHelper.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.dialog.DeleteSceneDialog;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.export.BaseShareExportVoiceDataManage;
import com.ixleno.talk.utils.export.UploadFileManager;
import com.ixleno.talk.utils.glide.GlideLoader;
import com.ixleno.talk.databinding.ActivityCustomSceneBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomSceneActivity extends Activity implements View.OnClickListener, MessageView {

    /**
     * Inflated in onCreate before initViews runs; every click handler and callback below reads
     * views through it.
     */
    public ActivityCustomSceneBinding binding;

    /**
     * Null or empty means create mode; any other value means edit mode.
     */
    String sceneType;
    /**
     * Null until an upload succeeds, and "" after the user removes the image; either value is sent
     * as "sceneimg".
     */
    String imageUrl;
    /**
     * Set only in edit mode; editScene and deleteScene send it as "id".
     */
    String sceneId;

    /**
     * Read from the edit fields on each create click, just before a request; target always copies
     * content.
     */
    String content, aiRole, sceneDescription, target;

    ArrayList<Media> selectedMedia;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Utils.setStatusBarFullTransparent(this);
        binding = ActivityCustomSceneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    /**
     * Reads the mode extras and sets the title, button text and delete-button visibility to match,
     * then registers this activity as the click listener for all five buttons.
     */
    private void initViews() {
        sceneType = getIntent().getStringExtra("type");
        binding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.statusBar);
        if (StringUtils.isEmpty(sceneType)) {
            binding.titleText.setText("自定义场景");
            binding.createButton.setText("创建场景");
        } else {
            sceneId = getIntent().getStringExtra("id");
            binding.titleText.setText("修改场景");
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.createButton.setText("修改场景");
        }
        binding.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.backButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.createButton.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
        binding.deleteImageButton.setOnClickListener(this);
    }


    /**
     * Sends "addScenePersonal" with the fields gathered in onClick. On success it shows a message,
     * posts the refresh event and finishes. On a server rejection it shows the server's message,
     * and on a request failure a fixed one; both re-enable the create button, which onClick
     * disabled, unless the screen is finishing.
     */
    private void addScene() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("airole", aiRole);
        params.put("content", content);
        params.put("scenedescription", sceneDescription);
        params.put("target", target);
        params.put("sceneimg", imageUrl);
        String cmdJson = RequestParams.buildCommandJson("addScenePersonal", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), cmdJson);

        NetworkRequests.requestString(SpeakHttpManager.getInstance().addScenePersonal(AppConfig.getAppName(), CommonParams.get(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                showMessage("创建场景成功!");
                // Posted before finish so listeners can refresh the scene list while this screen
                // closes.
                RxBus.get().post("refresh", new CouponEntry("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showMessage(msg);
                if (!isFinishing()) {
                    binding.createButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String error) {
                showMessage("创建场景异常!");
                if (!isFinishing()) {
                    binding.createButton.setEnabled(true);
                }

            }
        });
    }

    /**
     * Same as addScene but sends the "editScenePersonal" command with the scene id; a server
     * rejection shows a fixed message instead of the server's text.
     */
    private void editScene() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", sceneId);
        params.put("airole", aiRole);
        params.put("content", content);
        params.put("scenedescription", sceneDescription);
        params.put("target", target);
        params.put("sceneimg", imageUrl);
        String cmdJson = RequestParams.buildCommandJson("editScenePersonal", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), cmdJson);

        NetworkRequests.requestString(SpeakHttpManager.getInstance().editScenePersonal(AppConfig.getAppName(), CommonParams.get(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                showMessage("修改场景成功!");
                RxBus.get().post("refresh", new CouponEntry("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showMessage("修改场景失败!");
                if (!isFinishing()) {
                    binding.createButton.setEnabled(true);
                }

            }

            @Override
            public void onFailure(String error) {
                showMessage("修改场景异常!");
                if (!isFinishing()) {
                    binding.createButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sends only the scene id with "removeScenePersonal". The delete button is never disabled, so
     * nothing needs re-enabling on error.
     */
    private void deleteScene() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", sceneId);
        String cmdJson = RequestParams.buildCommandJson("removeScenePersonal", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), cmdJson);

        NetworkRequests.requestString(SpeakHttpManager.getInstance().removeScenePersonal(AppConfig.getAppName(), CommonParams.get(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                showMessage("删除场景成功!");
                RxBus.get().post("refresh", new CouponEntry("refresh_my_scene"));
                finish();
            }

            @Override
            public void onDefeat(String code, String msg) {
                showMessage("删除场景失败!");
            }

            @Override
            public void onFailure(String error) {
                showMessage("删除场景异常!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case either returns early after its own tracking call or breaks to the single
        // tracking call at the end, so each click is reported once.
        switch (view.getId()) {
            case R.id.m_back_iv:
                this.finish();
                break;
            case R.id.m_delele_tv:
                DeleteSceneDialog deleteSceneDialog = new DeleteSceneDialog(this);
                // The dialog's cancel callback is what starts the deletion; deleteScene runs only
                // from here.
                deleteSceneDialog.setListener(new HttpCall() {
                    @Override
                    public void cancel() {
                        deleteScene();
                    }
                });
                deleteSceneDialog.show();
                break;
            case R.id.m_delele_iv:
                // Puts back the upload placeholder and clears imageUrl, so the next save sends an
                // empty image.
                binding.imageView.setImageResource(R.mipmap.icon_upload_scene);
                imageUrl = "";
                binding.deleteImageButton.setVisibility(View.GONE);
                break;
            case R.id.m_upload_iv:
                // Without image permission the permission flow opens instead of the picker; the
                // user has to tap again once access is granted.
                if (!PermissionUtils.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(getString(R.string.perssion_scene));
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    Utils.goPermission(this, strings, permissions);
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                openMediaPicker();
                break;
            case R.id.m_create_tv:
                // A disabled button means a request is still running, so the click is ignored.
                if (!binding.createButton.isEnabled()) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // Users who are not allowed to create are sent to the charge screen before any
                // field is read.
                if (!ChargeManager.getInstance().isChargeEnabled()) {
                    Utils.goCharge(this);
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }

                content = binding.contentEdit.getText().toString();
                aiRole = binding.roleEdit.getText().toString();
                sceneDescription = binding.descEdit.getText().toString();
                target = content;
                // Each field must be non-empty and pass StringUtils.isValid; the first failing
                // field shows a prompt and breaks before the button is disabled, so the user can
                // correct it and retry.
                if (StringUtils.isEmpty(content) || !StringUtils.isValid(content)) {
                    showMessage("请输入场景内容!");
                    break;
                }
                if (StringUtils.isEmpty(aiRole) || !StringUtils.isValid(aiRole)) {
                    showMessage("请输入AI扮演角色!");
                    break;
                }
                if (StringUtils.isEmpty(sceneDescription) || !StringUtils.isValid(sceneDescription)) {
                    showMessage("请输入场景介绍!");
                    break;
                }

                // Disabled until the request reports back, so the scene is not submitted twice
                binding.createButton.setEnabled(false);
                // The mode chosen in initViews picks the request; addScene never sends an id.
                if (StringUtils.isEmpty(sceneType)) {
                    addScene();
                } else {
                    editScene();
                }
                break;
        }
        // Reached by every case that breaks instead of returning.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    public void showToast(int res) {
        // This method and the four below hand each MessageView call straight to DialogHelper with
        // this activity as the context.
        DialogHelper.showToast(this, res);
    }

    @Override
    public void showDelayed(Object o, long l) {
        DialogHelper.showDelayed(this, o, l);
    }

    @Override
    public void showMessage(CharSequence charSequence) {
        DialogHelper.showMessage(this, charSequence);
    }

    @Override
    public void showData(Object o) {
        DialogHelper.showData(this, o);
    }

    @Override
    public void showLongMessage(CharSequence charSequence) {
        DialogHelper.showLongMessage(this, charSequence);
    }

    /**
     * Asks the picker for at most one item; request code 900 is matched in onActivityResult.
     */
    private void openMediaPicker() {
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 900 with a returned intent is handled; resultCode is not checked.
        if (requestCode == 900 && null != data) {
            selectedMedia = data.getParcelableArrayListExtra("select_result");
            // Only the first picked item is uploaded, uploaded as type "png".
            if (selectedMedia.size() > 0) {
                UploadFileManager.getInstance(this).uploadFeedBackToOSS(this,
                        selectedMedia.get(0).path, "png", new BaseShareExportVoiceDataManage.OnCallBackOneResult() {
                            @Override
                            public void onSuccess() {
                                // After a successful upload the URL is read from PreferenceStore,
                                // shown through Glide, and the remove button appears.
                                imageUrl = PreferenceStore.getInstance().getFeedBackUrl();
                                GlideLoader.init(CustomSceneActivity.this).applyDefault().load(imageUrl).into(binding.imageView);
                                binding.deleteImageButton.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    }

}
