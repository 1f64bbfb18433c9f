/*
 * Compares the installed version code with versions held by GrayControlManager, offers an update
 * dialog, downloads the new APK over HTTP into the public Downloads directory as tmp.apk and
 * launches the system installer. The download runs on a DownloadThread that writes the shared
 * progress and cancelled fields and posts messages to a Handler, which redraws the progress bar
 * and, once the stream ends, calls installApk. The progress dialog and bar are fields set by
 * showDownloadDialog or showProgressDialog, and both must exist before a download starts because
 * the thread and handler use them.
 */
package com.ixleno.talk.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater implements com.fenvero.common.view.MessageView {

    private Context context;
    /**
     * Message codes for the handler: one is posted after every chunk read, the other when the
     * stream ends.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_FINISH = 2;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Set on the UI thread when the user cancels; the download loop checks it after each chunk and
     * stops writing.
     */
    private boolean cancelled = false;
    /**
     * Percentage from 0 to 100, written by the download thread and read by the handler when it
     * draws the bar.
     */
    private int progress;
    /**
     * Set by the download thread; installApk looks for tmp.apk inside it, so it stays null until a
     * download has begun.
     */
    private String localPath;

    public AppUpdater(Context context) {
        this.context = context;
    }

    private void downloadApk() {
        new DownloadThread().start();
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this AppUpdater; that thread must have one, normally the main thread, for the
     * progress and install work to run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS: {
                    progressBar.setProgress(progress);

                }
                break;
                case MSG_FINISH: {
                    installApk();
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Returns quietly when tmp.apk is absent. On Android 7.0 and later the file is shared through
     * a FileProvider whose authority is the package name plus ".updatefileprovider", which must
     * match a provider declared in the manifest, with read access granted to the installer.
     */
    private void installApk() {
        File file = new File(localPath, "tmp.apk");
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 从Android 7.0开始，必须使用FileProvider获取文件的URI
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Mode 2 is the only mode that tells the user the app is already current; any other mode stays
     * silent when no newer version exists.
     */
    public void checkUpdate(int mode) {
        if (isNewVersionAvailable()) {
            showUpdateDialog();
        } else {
            if (mode == 2) {
                showMessage(context.getString(R.string.最新版本));
            }
        }

    }

    /**
     * Returns true when the next release version is 0, when it is at or above the installed code,
     * or when the newest version code is 0 or less; e.g. installed 10 with next release 12 gives
     * true, while next release 8 with newest 11 gives false.
     */
    public boolean canSkipUpdate() {
        if (Integer.valueOf(GrayControlManager.getInstance().getNextReleaseVersion()) == 0) {
            return true;
        }

        int localVersionCode = getCurrentVersionCode(context);


        // 判断是否可以跳过
        if (Integer.valueOf(GrayControlManager.getInstance().getNextReleaseVersion()) >= localVersionCode
                || Integer.valueOf(GrayControlManager.getInstance().getNewVersionCode()) <=0  // 最新版本 小于等于0
        ) {
            return true;
        }

        return false;
    }

    /**
     * Only a strictly greater newest version code counts; equal codes mean no update.
     */
    private boolean isNewVersionAvailable() {
        // 获取本地版本信息
        int localVersionCode = getCurrentVersionCode(context);

        // 判断是否有新版本
       if(Integer.valueOf(GrayControlManager.getInstance().getNewVersionCode())>localVersionCode) return true;

        return false;
    }

    private int getCurrentVersionCode(Context context) {
        return Utils.getVersionCode();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.正在更新));

        View view = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);

        builder.setView(view);

        // The flag is raised after dismissing; the thread notices it only once its current read
        // returns.
        builder.setNegativeButton(context.getString(R.string.取消), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
                GravityEngineAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        progressDialog = builder.create();
        // Cancelling the dialog by other means, such as the back key, raises the same flag as the
        // cancel button.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        progressDialog.show();

        // The download starts only after the bar exists, since the handler draws into it.
        downloadApk();
    }


    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // Without this permission nothing is downloaded and control falls through to
                // dismissing the dialog.
                if (PermissionUtils.checkPermission(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    String sdcardPath = Environment.getExternalStorageDirectory() + "/";
                    localPath = sdcardPath + Environment.DIRECTORY_DOWNLOADS;

                    URL url = new URL(GrayControlManager.getInstance().getNewVersionUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        conn.connect();
                        // This is -1 when the server sends no length; progress is then never
                        // updated and the bar does not move.
                        int length = conn.getContentLength();
                        is = conn.getInputStream();

                        File file = new File(localPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File apkFile = new File(localPath, "tmp.apk");
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte buf[] = new byte[1024];

                        do {
                            int numread = is.read(buf);
                            if (numread > 0) {
                                count += numread;
                            }
                            if (length > 0) {
                                // E.g. 512000 of 1024000 bytes gives 50; the float division keeps
                                // the ratio from truncating to 0 before the end.
                                progress = (int) (((float) count / length) * 100);
                            }
                            // 更新进度
                            handler.sendEmptyMessage(MSG_PROGRESS);

                            // read returns -1 at end of stream, which posts MSG_FINISH so the
                            // handler installs the file; a cancelled loop exits without posting
                            // it, leaving a partial tmp.apk and no install.
                            if (numread <= 0) {
                                // 下载完成
                                handler.sendEmptyMessage(MSG_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelled); // 点击取消即停止下载
                    } finally {
                        // Streams and the connection are released on every exit path, including an
                        // IOException in the middle of a read.
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        conn.disconnect();
                    }
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after success, cancellation, an exception or a missing permission alike.
            progressDialog.dismiss(); // 关闭对话框
        }
    }

    private void showUpdateDialog() {
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setTitle("")  // 设置标题
                .setMessage("") // 设置消息
                .create(); // 创建对话框

        // 设置自定义布局
        dlg.setView(LayoutInflater.from(context).inflate(R.layout.dialog_update, null));
        dlg.show();
        // The width is the screen width from Utils; the custom layout is then set directly on the
        // window, replacing the builder's empty title and message.
        dlg.getWindow().setLayout(Utils.getScreenW(context), WindowManager.LayoutParams.MATCH_PARENT);

        dlg.getWindow().setContentView(R.layout.dialog_update);
        TextView desc = dlg.getWindow().findViewById(R.id.desc);
        // An empty description from the server falls back to a string resource.
        if (com.fenvero.common.util.StringUtils.isEmpty(GrayControlManager.getInstance().getNewVersionDesc())){
            desc.setText(context.getString(R.string.修复若干bug));
        }else {
            desc.setText(GrayControlManager.getInstance().getNewVersionDesc());
        }



        dlg.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        dlg.getWindow().findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Opens the progress dialog, which in turn starts the download.
                showDownloadDialog();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });


    }


   /**
    * Works like showDownloadDialog but with no cancel button and no cancel listener, so nothing
    * here raises the cancelled flag and the download runs until the stream ends or fails.
    */
   public void showProgressDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
       builder.setTitle("正在更新");
       View view = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
       progressBar = (ProgressBar) view.findViewById(R.id.update_progress);

       builder.setView(view);

        progressDialog = builder.create();
        progressDialog.show();

        downloadApk();
    }


}
