/*
 * Runs the photo-translation screen: a back-camera preview, a shutter or a single album pick,
 * writing the image to photo.png in the image directory, compressing it into the temp directory,
 * uploading that copy and requesting translation into the chosen target language. The reply
 * reaches translateHandler on the main thread, which decodes the returned base64 image to
 * trans.png and shows it; the save button stores that view. hasCapturedPhoto switches between the
 * preview and result states and pauses auto-focus. The camera is opened in onResume and released
 * in onPause, so each resume rebuilds the preview and focus overlay.
 */
package com.ixleno.talk.ui.activity.word;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.ApiCallback;
import com.ixleno.talk.api.callback.CallbackHelper;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.api.callback.LanguageListener;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DefaultValues;
import com.ixleno.talk.databinding.ActivityCameraBinding;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.LanguageManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.LanguageBean;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.TranslateInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.LanguagePickerPopup;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.camera.BitmapUtils;
import com.ixleno.talk.utils.camera.CameraPreview;
import com.ixleno.talk.utils.camera.OverCameraView;
import com.ixleno.talk.utils.export.UploadFileManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照翻译页面
 */

@SuppressWarnings("all")
public class CameraActivity extends BaseActivity<ActivityCameraBinding> implements View.OnClickListener, MessageView {

    /**
     * Request code passed to startActivityForResult for the picker; onActivityResult ignores
     * results carrying any other code.
     */
    private static final int REQUEST_PICK = 0x42;    // 相册选图请求码
    private Camera camera;
    /**
     * Raw picture data from the camera callback; saveCapturedPhoto writes it to disk, and
     * resetPreview clears it.
     */
    private byte[] bytes;   // 保存图片的byte数据
    /**
     * Path of the compressed image in the temp directory, which is the file uploadPhoto sends; the
     * compressor writes it there under the source name photo.png.
     */
    private String photoPath;
    /**
     * Runs an automatic focus at a fixed preview point whenever a message arrives; openCamera
     * sends one after one second, and a cancelled focus sends another after 500 ms, so a cancelled
     * focus is retried.
     */
    private Handler focusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            focusAt(528, 1408);
            return false;
        }
    });    // 对焦
    private boolean flashOn = false;
    private String languageNation;
    /**
     * True from the moment a picture is requested or an album image is accepted until
     * resetPreview; while true the capture button closes the result instead of shooting, and
     * focusAt leaves the camera alone.
     */
    private boolean hasCapturedPhoto = false; //是否拍了照
    /**
     * Keeps focusAt from starting a second focus while one runs; cleared by the auto-focus
     * callback, the cancel callback, the three-second reset task and each screen touch.
     */
    private boolean focusing = false;
    /**
     * Latest timeout posted by focusAt, kept so the auto-focus callback and onDestroy can remove
     * it.
     */
    private Runnable focusResetTask;
    /**
     * Counts camera permission requests so onResume asks only once; resuming after the permission
     * dialog without the grant would otherwise request again and again.
     */
    private int permissionRetryCount = 0;  // 防止无限循环请求权限
    private OverCameraView focusOverlay;
    /**
     * Row preselected when the language popup opens; set in initData from the current target
     * language.
     */
    private int selectedLanguageIndex = 0;  // 语言下拉框的选中位置
    /**
     * Created on the main thread, so results posted from the network callback are handled there;
     * messages arriving once the activity is finishing are ignored.
     */
    private Handler translateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (isFinishing()) {
                return false;
            }
            if (message.what == TRANSLATE_RESULT_WHAT) { // 拍照翻译结果
                TranslateInfo response = (TranslateInfo) message.obj;
                dismissDialog();
                // An error_code of "0" means success; the result image appears only if the base64
                // text in pasteImg is written to trans.png, otherwise the screen stays as it is.
                if ("0".equals(response.error_code)) {
                    if (Utils.base64StrToImage(response.data.pasteImg)) { // 转化为图片
                        binding.resultImage.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(CommonConfig.getImagePath() + "trans.png");
                        binding.resultImage.setImageBitmap(bitmap);
                    }
                } else {
                    showToast(response.error_code + " - " + response.error_msg);
                }
            }
            return false;
        }
    });
    /**
     * message.what value that marks a translation result for translateHandler.
     */
    private static final int TRANSLATE_RESULT_WHAT = 1000;


    /**
     * Minimum gap in milliseconds passed to Utils.isFastDoubleClick for capture and save.
     */
    private static final int FAST_CLICK_INTERVAL_MS = 1000;
    private long lastClickTime = 0;

    private LanguageBean currentLanguage;

    // 语言数据
    private Data languageData;

    /**
     * Delay after which focusAt's reset task clears the focus state if the camera has not reported
     * back.
     */
    private static final int FOCUS_RESET_DELAY_MS = 3000;
    /**
     * Gap in milliseconds for isRepeatedClick, also used as the delay before retrying a cancelled
     * focus.
     */
    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Main-thread handler that dismissDialog posts to, so the loading dialog can be closed from
     * callbacks on any thread.
     */
    private Handler uiHandler = new Handler();
    private ArrayList<Media> pickedMedia;
    private String pendingImagePath;
    /**
     * Called by the camera when a focus attempt ends, with or without success: clears the focusing
     * flag, hides the focus rectangle and removes the pending reset task so it cannot fire later.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusing = false;
            focusOverlay.setFoucuing(false);
            focusOverlay.disDrawTouchFocusRect();
            focusHandler.removeCallbacks(focusResetTask);
        }
    };

    @Override
    protected View createContentView() {
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void dismissDialog() {
        // The dismissal is posted and rechecks finishing and destroyed state, since by the time it
        // runs the window may be gone.
        if (dialog != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;
                    dialog.dismissLoading();
                }
            });
        }
    }

    @Override
    protected void initView() {
        // initData must run first: it sets currentLanguage and the language label before any click
        // handler can open the popup.
        setTitleText("拍照翻译");
        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each handler performs its action first and then reports the click to the tracking
        // helper.
        binding.backButton.setOnClickListener(v -> onBackClick4(v));
        binding.languageButton.setOnClickListener(v -> onLanguageClick(v));
        binding.albumButton.setOnClickListener(v -> onPickClick(v));
        binding.captureButton.setOnClickListener(v -> onCaptureClick(v));
        binding.flashButton.setOnClickListener(v -> onFlashClick(v));
        binding.saveButton.setOnClickListener(v -> onSaveClick(v));
    }

    /**
     * 保存结果图片按钮点击事件
     */
    private void onSaveClick(View v) {
        saveResultImage();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 闪光灯按钮点击事件
     */
    private void onFlashClick(View v) {
        toggleFlash();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回键点击事件
     */
    private void onBackClick4(View v) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择语言按钮点击事件
     */
    private void onLanguageClick(View v) {
        showLanguagePopup();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 相册按钮点击事件
     */
    private void onPickClick(View v) {
        openAlbum();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 拍照按钮点击事件
     */
    private void onCaptureClick(View v) {
        handleCapture();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSelectedLanguageIndex(int index) {
        this.selectedLanguageIndex = index;
    }

    /**
     * Shows the explanation text together with the CAMERA request through Utils.goPermission;
     * onResume calls this at most once.
     */
    private void requestCameraPermission() {
        ArrayList<String> permissionExplainList = new ArrayList<>();
        permissionExplainList.add("相机权限用于拍照模块打开相机进行拍照，将图片翻译成文字或进行上传图片");
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        Utils.goPermission(this, permissionExplainList, permissionList);
    }

    /**
     * 初始化页面信息
     */
    private void initData() {
        // A policy built from an empty builder carries no checks, so this replaces any VM policy
        // set earlier and turns off every StrictMode VM check for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        photoPath = CommonConfig.getTmpPath() + "photo.png";

        // The default target language comes from the camera language data; its nation label is
        // shown on the language button.
        languageData = LanguageManager.getInstance().getCameraLanguageData(DefaultValues.typeSix);
        //默认目标语言
        LanguageBean item1 = languageData.toLan;
        languageNation = item1.nation;
        currentLanguage = item1;

        binding.languageText.setText(languageNation);

        // 保存相机拍摄图片位置
        File imagePath = new File(CommonConfig.getImagePath());
        // Creates the image directory that holds photo.png and trans.png before any picture is
        // written.
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        // 初始化位置索引
        selectedLanguageIndex = findLanguageIndex();
    }

    /**
     * Returns true for a call within 500 ms of the last accepted one; only accepted calls move
     * lastClickTime. Taps at 0, 300 and 600 ms: 0 is accepted, 300 rejected, 600 accepted.
     */
    private boolean isRepeatedClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 处理拍照按钮点击
     */
    private void handleCapture() {
        // Checks run in order: quick-repeat filter, login, storage permission, then the second
        // fast-click filter; any failure ends the tap without a capture.
        if (isRepeatedClick()) return;

        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }

        if (!checkStoragePermission()) return;

        // Reaching here means storage permission is granted, so the stored refusal flag is
        // cleared.
        SPUtils.put("refuse_sdcard", false);
        if (Utils.isFastDoubleClick(FAST_CLICK_INTERVAL_MS)) return;

        // Without a photo the button shoots, after the charge check; with a photo it acts as close
        // and returns to the live preview.
        if (!hasCapturedPhoto) {
            if (!ChargeManager.getInstance().isChargeEnabled()) {
                Utils.goCharge3(this);
                return;
            }
            showDialog("图片处理中");
            takePhoto();
        } else {
            resetPreview();
        }
    }

    /**
     * 保存结果图片
     */
    private void saveResultImage() {
        // A second tap within one second only gets the saving-in-progress notice.
        if (Utils.isFastDoubleClick(FAST_CLICK_INTERVAL_MS)) {
            showToast(getString(R.string.保存图片中));
            return;
        }

        // The result view is visible only after a successful translation, so this stops saving an
        // empty view.
        if (binding.resultImage.getVisibility() != View.VISIBLE) {
            showToast(getString(R.string.拍照翻译还未成功));
            return;
        }

        // The bitmap is rendered from the view as displayed, not read from trans.png.
        Bitmap bitmap = Utils.getViewBitmapNoBg(binding.resultImage);
        Utils.onSaveBitmap(bitmap, this, new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                showToast(getString(R.string.保存图片成功));
            }
        });
    }

    private void takePhoto() {
        // With no open camera, for example after onPause released it, the loading dialog shown by
        // handleCapture is closed and nothing else happens.
        if (camera == null) {
            dismissDialog();
            return;
        }
        // Set before the picture arrives so focusAt stops touching the camera during capture.
        hasCapturedPhoto = true;
        camera.takePicture(null, null, null, (bytes, camera) -> onPictureTaken(bytes, camera));
    }

    private void onPictureTaken(byte[] bytes, Camera camera) {
        showResultState();
        this.bytes = bytes;
        // Stopping the preview freezes the display on the captured frame until resetPreview
        // restarts it.
        this.camera.stopPreview();
        saveCapturedPhoto(0);
    }

    /**
     * Writes the captured bytes over photo.png, then in the finally block reloads it, passes it
     * through BitmapUtils with angle 0, saves it back, compresses it into the temp directory
     * within 640 by 480 at quality 75 and starts the upload; an I/O error there closes the dialog
     * and shows a file error.
     */
    private void saveCapturedPhoto(int degree) {
        File outputImage = null;
        String path = CommonConfig.getImagePath() + "photo.png";
        AudioFileHelper.deleteFile(path);
        outputImage = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputImage);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reload, compression and upload run only when the output stream was opened.
            if (fos != null) {
                try {
                    fos.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    bitmap = BitmapUtils.setTakePicktrueOrientation(0, bitmap);
                    BitmapUtils.saveBitmap(bitmap, path);
                    // 压缩到缓存目录
                    new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(CommonConfig.getTmpPath())
                            .compressToFile(new File(path));
                    uploadPhoto();
                } catch (IOException e) {
                    setResult(1);
                    e.printStackTrace();
                    dismissDialog();
                    showToast(getString(R.string.文件出错));
                }
            }
        }
    }

    // 打开照相机
    private void openCamera() {
        // Opens the back camera; onPause releases it and onResume calls this again while camera is
        // null.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        // 预览
        CameraPreview cameraPreview = new CameraPreview(this, camera);
        // 在这个位置添加点击对焦
        focusOverlay = new OverCameraView(this);
        // The overlay is added after the preview so it draws on top and can show the focus
        // rectangle.
        binding.previewContainer.addView(cameraPreview);
        binding.previewContainer.addView(focusOverlay);

        // First automatic focus one second after the preview starts; the message value only serves
        // to trigger focusHandler.
        focusHandler.sendEmptyMessageDelayed(100, 1000);
    }

    private void showLanguagePopup() {
        // Choosing a language while a result is shown discards it and returns to the preview
        // first.
        if (hasCapturedPhoto) {
            resetPreview();
        }
        // The language button stays hidden while the popup is open; the popup's dismiss listener
        // shows it again.
        binding.languageButton.setVisibility(View.GONE);
        LanguagePickerPopup popup = createLanguagePopup();
        popup.showAsDropDown(binding.popupAnchor);
    }

    /**
     * 查找当前语言在列表中的索引位置
     */
    private int findLanguageIndex() {
        // Looks up currentLanguage's text_code in the target list; with no match or an empty list
        // it returns 0, the first row.
        List<LanguageBean> allLanguages = LanguageManager.getInstance().getCameraLanguageData(DefaultValues.typeSix).data_list.to;
        for (int i = 0; i < allLanguages.size(); i++) {
            if (allLanguages.get(i).text_code.equals(currentLanguage.text_code)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Puts the screen back into preview mode: shows flash, hides save and result, restores the
     * shutter icon, restarts the preview if a camera is open and forgets the captured data.
     */
    private void resetPreview() {
        binding.flashButton.setVisibility(View.VISIBLE);
        binding.saveButton.setVisibility(View.GONE);
        binding.captureButton.setImageResource(R.mipmap.icon_takephoto);
        binding.resultImage.setVisibility(View.GONE);
        if (camera != null) camera.startPreview();
        bytes = null;
        hasCapturedPhoto = false;
    }

    private void toggleFlash() {
        // The flag and icon change before the camera is touched; if the camera is null or rejects
        // torch mode, the exception becomes a notice while the icon keeps the new state.
        flashOn = !flashOn;
        binding.flashButton.setImageResource(flashOn ? R.mipmap.bd_ocr_light_on : R.mipmap.bd_ocr_light_off);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.不支持闪光灯), Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadPhoto() {
        // The loading dialog stays up through upload and translation; each failure path below
        // closes it.
        showDialog(getString(R.string.翻译中));
        // Uploads the compressed temp file; the string returned on success is passed to
        // translatePicture as the image URL.
        UploadFileManager.getInstance(this).uploadCameraPicture(this, photoPath, "photo.png", new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.saveLogFile2("requestUpload URL: " + result);
                translatePicture(result);
            }

            @Override
            public void onEvent(String t, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onFailed(String message) {
                dismissDialog();
                showToast(message);
            }
        });
    }

    private void translatePicture(String code) {
        // Request for the pictureTrans command: source language detected automatically, target
        // from currentLanguage, paste set to true, and the reply's pasteImg field carries the
        // image that is shown.
        HashMap<String, Object> params = new HashMap<>();
        params.put("imageurl", code);
        params.put("from", "auto");
        params.put("to", currentLanguage.text_code);
        params.put("paste", true);
        String json = RequestParams.buildCommandJson("pictureTrans", params);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), json);

        NetworkRequests.loadTranslation(SpeakHttpManager.getApiService().pictureTranslate(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new com.ixleno.talk.api2.ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                LogUtils.saveLogFile2("requestUpload onSuccess");
                TranslateInfo data = (TranslateInfo) response.data;
                // The result goes through translateHandler rather than being applied here, so the
                // views are updated on the main thread.
                Message message = new Message();
                message.what = TRANSLATE_RESULT_WHAT;
                message.obj = data;
                translateHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
                LogUtils.saveLogFile2("requestUpload onFailure: " + error);
                dismissDialog();
                showToast(error);
            }

            @Override
            public void onDefeat(String code, String data) {
                LogUtils.saveLogFile2("requestUpload defeat - Code: " + code + ", Message: " + data);
                dismissDialog();
                // Code 200302 opens the top-up page with a notice when charging is enabled and
                // shows nothing when it is disabled; every other code shows the returned message.
                if (code.equals("200302")) {
                    if (ChargeManager.getInstance().isChargeEnabled()) {
                        Utils.goCharge4(CameraActivity.this, 1);
                        showToast("可用积分不足,请购买加油包");
                    }
                } else {
                    showToast(data);
                }
            }
        });
    }

    /**
     * 设置成功状态按钮切换
     */
    private void showResultState() {
        // Result mode: hides flash, shows save and turns the shutter into a close button.
        binding.flashButton.setVisibility(View.GONE);
        binding.saveButton.setVisibility(View.VISIBLE);
        binding.captureButton.setImageResource(R.mipmap.bd_ocr_close);
    }

    /**
     * 开始对焦
     */
    private void focusAt(float x, float y) {
        // A focus already in progress ends the call at once; touch events clear the flag first, so
        // a tap always refocuses.
        if (focusing) return;
        focusing = true;
        // Focus is requested only with an open camera and no held photo, yet the reset task below
        // is posted in every case, so the flag clears after three seconds even when no focus ran.
        if (camera != null && !hasCapturedPhoto) {
            focusOverlay.setTouchFoucusRect(camera, autoFocusCallback, x, y, new HttpCall() {

                // A cancelled focus clears the flags and asks focusHandler to retry the
                // fixed-point focus after 500 ms.
                @Override
                public void cancel() {
                    focusing = false;
                    hasCapturedPhoto = false; //是否拍了照
                    focusHandler.sendEmptyMessageDelayed(100, CLICK_INTERVAL_MS);
                }
            });
        }
        // Timeout fallback for a focus whose callback never arrives; the overlay null check covers
        // taps before openCamera has created it.
        focusResetTask = new Runnable() {
            @Override
            public void run() {
                focusing = false;
                if (focusOverlay == null) return;
                focusOverlay.setFoucuing(false);
                focusOverlay.disDrawTouchFocusRect();
            }
        };
        focusHandler.postDelayed(focusResetTask, FOCUS_RESET_DELAY_MS);
    }

    @NonNull
    private LanguagePickerPopup createLanguagePopup() {
        // Preselects the row from selectedLanguageIndex; a pick only replaces currentLanguage, and
        // the label is refreshed when the popup closes.
        LanguagePickerPopup popup = new LanguagePickerPopup(this);
        popup.selectPosition(selectedLanguageIndex);
        popup.setSelectListener(new LanguageListener() {
            @Override
            public void onLanguageChanged(int position, boolean isFrom, boolean isAuto, LanguageBean language) {
                currentLanguage = language;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                binding.languageButton.setVisibility(View.VISIBLE);
                binding.languageText.setText(currentLanguage.nation);
            }
        });
        return popup;
    }


    @Override
    public void onClick(View arg0) {
        // Only reports the click to tracking; the buttons use the lambdas from bindClickListeners.
        GravityEngineAutoTrackHelper.trackViewOnClick(arg0, "");
    }

    /**
     * 检查存储权限
     */
    private boolean checkStoragePermission() {
        // Both capture and album require MANAGE_EXTERNAL_STORAGE; without it the permission flow
        // starts and the caller stops.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionExplainList = new ArrayList<>();
            permissionExplainList.add(getString(R.string.存储保存信息));
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionExplainList, permissionList);
            return false;
        }
        return true;
    }

    /**
     * 从相册选择图片
     */
    private void openAlbum() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }

        if (!checkStoragePermission()) return;

        SPUtils.put("refuse_sdcard", false);
        // Album picking also needs charging enabled; otherwise Utils.goCharge opens instead of the
        // picker.
        if (ChargeManager.getInstance().isChargeEnabled()) {
            openPicker(0);
        } else {
            Utils.goCharge(this);
        }
    }

    private void openPicker(int type) {
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // Mode 100 and a count of 1 limit the picker to one selection, read back in
        // handlePickResult.
        intent.putExtra("select_mode", 100);// 设置选择类型
        intent.putExtra("max_select_count", 1);  //设置选择数量
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        handlePickResult(data);
    }

    /**
     * Copies the first picked image over photo.png, switches to result mode, compresses it into
     * the temp directory like a camera shot and uploads it; an empty selection does nothing, and a
     * missing Intent or copy error shows a file error.
     */
    private void handlePickResult(Intent data) {
        if (data != null) {
            pickedMedia = data.getParcelableArrayListExtra("select_result");
            if (pickedMedia != null && !pickedMedia.isEmpty()) {
                String path = pickedMedia.get(0).path;
                String newPath = CommonConfig.getImagePath() + "photo.png";
                try {
                    // 先删除已存在的文件，再复制新文件
                    AudioFileHelper.deleteFile(newPath);
                    AudioFileHelper.copyFile(path, newPath);
                    // Marked as captured so the next capture tap returns to the live preview and
                    // focus stays off the camera.
                    hasCapturedPhoto = true;
                    showResultState();
                    // 压缩到缓存目录
                    new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(CommonConfig.getTmpPath())
                            .compressToFile(new File(newPath));
                    uploadPhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.文件出错));
                }
            }
        } else {
            showToast(getString(R.string.文件出错));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // The camera may already be null here because onPause released it.
        if (camera != null) {
            camera.release();
        }
        // 清理 Handler
        focusHandler.removeCallbacks(focusResetTask);
        // Drops queued fixed-point focus messages and any remaining reset task so none runs after
        // destroy.
        focusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger-down clears the focusing flag and focuses at the touch point, cutting into
        // any focus already running.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            focusing = false;
            focusAt(x, y);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Other apps may open the camera meanwhile; onResume opens it again with a new preview.
        if (camera != null) {
            camera.release();
            camera = null;
            // Removing the old preview and overlay keeps openCamera from stacking a second set on
            // resume; pending focus messages are dropped because the camera is gone.
            binding.previewContainer.removeAllViews();
            focusHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without CAMERA permission it asks once per activity instance, and later resumes without
        // the grant leave the preview empty; with the grant, the camera opens only when none is
        // held.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            if (permissionRetryCount > 0) return; // 防止无限循环请求权限
            permissionRetryCount++;
            requestCameraPermission();
        } else if (camera == null) { // 相机未打开时才打开
            openCamera();
        }
    }


}
