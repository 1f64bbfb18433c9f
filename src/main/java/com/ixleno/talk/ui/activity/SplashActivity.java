/*
 * Runs the splash screen and decides whether the user must accept the agreement before startup
 * continues. initView compares the version code stored under VERSION_KEY with the current one. If
 * they match, init() runs at once. Otherwise a PrivacyDialog is shown and the flow waits for a
 * "refresh" RxBus event from StatementActivity. "agree_xieyi" stores the version and calls init(),
 * while "refuse_xieyi" queues SHOW_DIALOG_WHAT to show the statement dialog. All deferred work
 * goes through one Handler that dispatches on msg.what, and onDestroy unregisters from RxBus and
 * drops any pending messages.
 */
package com.ixleno.talk.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.config.DeviceInfo;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.ui.dialog.PrivacyDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ActivitySplashBinding;
import com.umeng.commonsdk.UMConfigure;

import core.log.util.Logger;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    private static final int JUMP_WHAT = 1;
    /**
     * Its value differs from JUMP_WHAT and SHOW_DIALOG_WHAT, which keeps the dispatch in the
     * handler unambiguous.
     */
    private static final int SHOW_POLICY_WHAT = 2;// 显示政策

    /**
     * Preference key holding the version code the user last accepted the agreement for.
     */
    private static final String VERSION_KEY = "version";
    private static final int SHOW_DIALOG_WHAT = 2000;
    /**
     * Returning false lets the Handler's own handleMessage run afterwards, which does nothing
     * here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_WHAT:
                    navigateNext();
                    break;
                case SHOW_POLICY_WHAT:
                    // arg1 carries the AgreementLinkSpan type: 1 opens the user-statement page,
                    // and any other value (2 here) opens the privacy page.
                    if (msg.arg1 == 1) {
                        HelpActivity.start(SplashActivity.this, SplashActivity.this.getString(R.string.用户服务条款), (String) msg.obj);
                    } else {
                        HelpActivity.start(SplashActivity.this, SplashActivity.this.getString(R.string.隐私政策), (String) msg.obj);
                    }
                    break;
                case SHOW_DIALOG_WHAT:
                    showStatementDialog();
                    break;
            }
            return false;
        }
    });

    private void showStatementDialog() {
        Dialog mBottomSheetDialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        mBottomSheetDialog.show();
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setContentView(R.layout.dialog_statement);
        // The template gets the app name substituted before the link phrases are searched in it.
        String mContent = String.format(this.getString(R.string.感谢您使用), this.getString(R.string.app_name));
        String mDisagreement = this.getString(R.string.用户协议);
        String mAgreement = this.getString(R.string.隐私政策);

        TextView tvContent = mBottomSheetDialog.findViewById(R.id.content);

        // 初始化SPannableString
        SpannableString spannableString = new SpannableString(mContent);
        //处理《用户服务条款》
        int startIndex = mContent.indexOf(mDisagreement);
        // Every occurrence of the phrase gets its own span. Advancing startIndex by one before the
        // next indexOf makes the search resume past the current match; without it, indexOf would
        // return the same index forever.
        while (startIndex != -1) {
            AgreementLinkSpan agreementLinkSpan = new AgreementLinkSpan(this, 1, Utils.getUserStatementUrl());
            spannableString.setSpan(agreementLinkSpan, startIndex, startIndex + mDisagreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex ++;
            startIndex = mContent.indexOf(mDisagreement,startIndex);
        }
        //处理《隐私政策》

        startIndex = mContent.indexOf(mAgreement);
        // Same scan as above, but these spans carry type 2 and the privacy URL.
        while (startIndex != -1) {
            AgreementLinkSpan agreementLinkSpan = new AgreementLinkSpan(this,2,Utils.getPricacyUrl());
            spannableString.setSpan(agreementLinkSpan, startIndex, startIndex + mAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex ++;
            startIndex = mContent.indexOf(mAgreement,startIndex);
        }

        tvContent.setText(spannableString);
        // Without LinkMovementMethod, touches on the ClickableSpans would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        //同意协议
        mBottomSheetDialog.findViewById(R.id.agreement).setOnClickListener(v -> {
            // Storing the current version code makes the next initView skip the agreement flow
            // until the version changes.
            SPUtils.put(VERSION_KEY, Utils.getVersionCode());
            init();
            mBottomSheetDialog.dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        //不同意协议，退出程序
        mBottomSheetDialog.findViewById(R.id.disagreement).setOnClickListener(v -> {
            System.exit(0);
            mBottomSheetDialog.dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
    }

    /**
     * A click does not open HelpActivity directly. It posts SHOW_POLICY_WHAT with the URL in obj
     * and the type in arg1, and the handler chooses the page title from the type.
     */
    private class AgreementLinkSpan extends ClickableSpan {

        private Context context;
        private String url;
        int type;

        public AgreementLinkSpan(SplashActivity context, int type, String url) {
            this.context = context;
            this.url = url;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            Message message = handler.obtainMessage(SHOW_POLICY_WHAT);
            message.obj = url;
            message.arg1 = type;
            message.sendToTarget();
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first, then the colour and underline are
            // overridden.
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }

    private void doNothing() {
    }

    /**
     * Analytics are initialised only when the device description is valid. The jump to the next
     * screen is then queued 1500 ms later.
     */
    private void scheduleJump() {
        if (StringUtils.isValid(DeviceInfo.getInstance().deviceDesc)) {
            BaseApplication.getInstance().initAnalytics();
        }
        handler.sendEmptyMessageDelayed(JUMP_WHAT, 1500);
    }

    /**
     * Touching outside cannot dismiss the dialog. The agree or refuse outcome comes back through
     * onRefresh.
     */
    private void showAgreementDialog() {
        Dialog dialog = new PrivacyDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Order matters here: the permission flag is saved and app components are initialised before
     * the delayed jump is queued.
     */
    private void init() {
        SPUtils.put("agree_permission", true);
        BaseApplication.getInstance().initAppComponents();
        scheduleJump();
    }

    private void navigateNext() {
        if (!GuideActivity.isFirstLaunch(this)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            handler.removeCallbacksAndMessages(null);
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishing removes the splash screen from the back stack whichever screen was started.
        finish();
    }

    @Override
    protected View createContentView() {
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        binding.tvAppName.setText(getString(R.string.app_name));
        // The stored value comes back untyped and is cast to int. The default of 0 applies when
        // nothing has been saved yet.
        int version = (int) SPUtils.get(VERSION_KEY, 0);
        Logger.log("初始化成功:" + version + "  version:" + Utils.getVersionCode());
        if (version == Utils.getVersionCode()) {
            init();
        } else {
            // 展示政策
            showAgreementDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages keeps a queued JUMP_WHAT from starting another activity after this
        // one is destroyed.
        RxBus.get().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread for "refresh" events. Titles other than the two matched below
     * are ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(CouponEntry msg) {
        String title = msg.title;
        if (title.equals("agree_xieyi")) {
            SPUtils.put(VERSION_KEY, Utils.getVersionCode());
            init();
        } else if (title.equals("refuse_xieyi")) {
            // A refusal is reported to UMConfigure as not granted and the permission flag is
            // cleared. The statement dialog is then shown through the handler rather than inline.
            UMConfigure.submitPolicyGrantResult(this, false);
            SPUtils.put("agree_permission", false);
            handler.sendEmptyMessage(SHOW_DIALOG_WHAT);
        }
    }
}
