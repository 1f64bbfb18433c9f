/*
 * Offers a log screen where the user can share one of three log files kept by LogUtils, or delete
 * all three. Each share row calls sendFile with the file's path and a display name. sendFile
 * checks that the file exists, then hands it to WeChat. On Android 7.0 and later it uses a
 * FileProvider content URI in a send Intent. On older versions it uses the WeChat SDK with the raw
 * file path.
 */
package com.ixleno.talk.ui.activity.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.AudioFileHelper;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.LogActivityBinding;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class LogActivity extends BaseActivity<LogActivityBinding> implements View.OnClickListener{
    private LinearLayout alLogLayout, logLayout, crashLayout, clearLayout;
    private ImageView iconView;
    private TextView titleText;
    @Override
    protected View createContentView() {
        binding = LogActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText("日志");
        Utils.setStatusBar(this,binding.titleBar.statusBar);
        binding.titleBar.backButton.setOnClickListener(this);
        binding.alLogLayout.setOnClickListener(this);
        binding.logLayout.setOnClickListener(this);
        binding.crashLayout.setOnClickListener(this);
        binding.clearLayout.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: the back button closes the screen, three rows share their log file,
     * and the clear row deletes files. Every click is reported to analytics afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        } else if (v.getId() == R.id.m_al_log_ll) {
            //al日志
            sendFile(LogUtils.alFilePath,"debug.txt");
        } else if (v.getId() == R.id.m_log_ll) {
            sendFile(LogUtils.sFilePath,"log.txt");
        } else if (v.getId() == R.id.m_crash_ll) {
            //崩溃日志
            sendFile(LogUtils.crashLogPath,"crash.txt");
        } else if (v.getId() == R.id.m_clear_ll) {
            //清除日志
            if (AudioFileHelper.exists(LogUtils.alFilePath)) {
                AudioFileHelper.deleteFile(LogUtils.alFilePath);
            }
            if (AudioFileHelper.exists(LogUtils.sFilePath)) {
                AudioFileHelper.deleteFile(LogUtils.sFilePath);
            }
            if (AudioFileHelper.exists(LogUtils.crashLogPath)) {
                AudioFileHelper.deleteFile(LogUtils.crashLogPath);
            }
            showToast("日志已清除!");
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * fileName is used only as the message title on the SDK path; the system share path sends just
     * the URI.
     */
    private void sendFile(String filePath,String fileName){
        File checKFile = new File(filePath);
        Log.e("CrashHandler", "sendFile filePath==" + filePath);

        // Missing files stop here with a toast, so neither sharing route ever receives a path that
        // does not exist.
        if (!checKFile.exists()) {
            showToast("文件不存在!");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 以上通过系统 分享 file
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared in the manifest, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", checKFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("text/plain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.tencent.m");
            // The explicit component targets WeChat's friend-share screen directly; if that
            // activity is not installed, startActivity throws ActivityNotFoundException.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")); // 分享给朋友

            startActivity(intent);
        } else {
            // Below Android 7.0 the file goes through the WeChat SDK, which takes the plain
            // filesystem path, so no content URI is needed.
            IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), true);
            api.registerApp(AppConfig.getWxAppId());
            WXFileObject fileObject = new WXFileObject();
            fileObject.setFilePath(filePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.description = "日志";
            msg.mediaObject = fileObject;
            msg.mediaTagName = "日志";
            msg.title = fileName;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes the transaction id unique per request, so a later response can
            // be matched to this send.
            req.transaction = "file" + System.currentTimeMillis();
            // WXSceneSession sends to a chat conversation rather than to a timeline or favorites.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            api.sendReq(req);
        }
    }
}
