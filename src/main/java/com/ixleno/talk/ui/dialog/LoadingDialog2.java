/*
 * Wraps a ZLoadingDialog styled as a clock spinner with a hint message, opened and closed through
 * showLoading and dismissLoading. Cancellation is turned off, so back presses and outside touches
 * do not close it; the click listener set on the builder and dismissLoading do. updateProgress
 * rewrites the hint as a percentage from any thread.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.zyao89.view.zloading.ZLoadingDialog;

public class LoadingDialog2 {
    private Dialog dialog;
    private Context context;
    private DialogActionListener listener;
    private ZLoadingDialog loadingView;


    public LoadingDialog2(Context context, String msg, DialogActionListener listener) {
        this.context = context;
        this.listener = listener;
        loadingView = new ZLoadingDialog(context);
        loadingView.setLoadingBuilder(com.zyao89.view.zloading.Z_TYPE.CIRCLE_CLOCK) //设置样式
                .setLoadingColor(Color.parseColor("#3A9FFB"))//颜色
                .setHintText(msg)
                .setHintTextSize(16f)
                .setDurationTime(0.5)
                .setCancelable(false)
                .setDialogBackgroundColor(Color.parseColor("#cc111111"))

                .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissLoading();
                                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                                }
                            }
                );
        // Cancellation is switched off again on the dialog itself, matching the builder setting.
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setCancelable(false);

        loadingView.setHintTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Waits 1.5 s, then reports steps 0 to 100 every 65 ms on a new thread, about 6.6 s in total.
     */
    private void startProgress() {
        Runnable task = new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(1500);
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65);
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(task).start();

    }

    /**
     * Requires context to be an Activity, since the update is posted with runOnUiThread. Values
     * below 99 show as a percentage, for example 42 gives 处理中42%, while 99 and 100 show the
     * nearly-done text.
     */
    public void updateProgress(final int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress < 99) {
                    loadingView.setHintText("处理中" + progress + "%");
                } else {
                    loadingView.setHintText("即将完成。。。");
                }
            }
        });
    }

    public void dismissLoading() {
        loadingView.dismiss();
    }

    public void showLoading() {
        loadingView.show();
    }


    public void postEmptyUiTask() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public interface DialogActionListener {
        void onBackClick();

        void onDialogConfirm();
    }

}
