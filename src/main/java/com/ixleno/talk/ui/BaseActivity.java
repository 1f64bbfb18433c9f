/*
 * Base screen for the app's activities. In onCreate it inflates the subclass's view from
 * createContentView and reads the stored language, defaulting to "zh-CN". It then makes the status
 * bar transparent with dark icons on API 23 and up, locks portrait unless needsPortrait is
 * overridden, and finally runs initView followed by copying the title view's text into the window
 * title. It also lazily builds one shared loading dialog whose show and dismiss calls run on the
 * UI thread, and forwards each MessageView call to DialogHelper.
 */
package com.ixleno.talk.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.ui.dialog.LoadingDialog2;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements MessageView {
    /**
     * Built once with the message of the first showDialog call and reused afterwards; later calls
     * only show it again.
     */
    protected LoadingDialog2 dialog;
    /**
     * Assigned by subclasses and cleared in onDestroy, so it must not be used after the activity
     * is destroyed.
     */
    public T binding;
    public String language;

    protected abstract View createContentView();

    protected abstract void initView();


    /**
     * Runs after initView, so a title that initView writes into m_title_tv is picked up; a missing
     * view or empty text leaves the window title unchanged.
     */
    private void applyTitleFromView() {
        TextView tv = findViewById(R.id.m_title_tv);
        String text = tv != null ? tv.getText().toString() : "";
        if (!StringUtils.isEmpty(text)) {
            applyTitle(text);
        }
    }


    private void init() {
        initView();
        applyTitleFromView();
    }

    protected void applyTitle(String title) {
        super.setTitle(title);
    }

    public void showDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new LoadingDialog2(BaseActivity.this, msg, new LoadingDialog2.DialogActionListener() {
                        @Override
                        public void onDialogConfirm() {

                        }

                        @Override
                        public void onBackClick() {

                        }
                    });
                }
                dialog.showLoading();
            }
        });
    }

    /**
     * Does nothing if showDialog was never called; otherwise the dismissal is posted to the UI
     * thread.
     */
    public void dismissDialog() {
        if (dialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissLoading();
                }
            });
        }
    }

    protected void setPageName(String name) {
        setTitleText(name);
    }

    /**
     * Updates both the in-layout title view, when the layout has one, and the activity title.
     */
    protected void setTitleText(String title) {
        TextView tv = findViewById(R.id.m_title_tv);
        if (tv != null) tv.setText(title);
        super.setTitle(title);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first so that findViewById in init and applyTitleFromView
        // can find the layout's views.
        setContentView(createContentView());

        language = (String) SPUtils.get("language", "zh-CN");
        Utils.setStatusBarFullTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (needsPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Kept last so that initView sees the content view, language and window settings already
        // in place.
        init();
    }

    protected boolean needsPortrait() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the binding's view hierarchy be released once the activity
        // is gone.
        binding = null;
    }

    @Override
    public void showTimedMessage(Object obj, long duration) {

        DialogHelper.showTimed(this, obj, duration);
    }

    @Override
    public void showMessageRes(int resId) {
        DialogHelper.showResToast(this, resId);
    }

    @Override
    public void showTextMessage(CharSequence msg) {
        DialogHelper.showText(this, msg);

    }

    @Override
    public void showObjectMessage(Object obj) {
        DialogHelper.showObject(this, obj);

    }

    @Override
    public void showHintMessage(CharSequence msg) {
        DialogHelper.showMessage(this, msg);

    }
}
