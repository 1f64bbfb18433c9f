/*
 * Shows a centered, full-width dialog asking the user to accept the user agreement and the privacy
 * policy. The two bracketed titles inside the fixed body text are tinted and clickable, each
 * opening HelpActivity with its URL from Utils. The agree and disagree buttons post the choice on
 * RxBus under the tag refresh and close the dialog, so subscribers to that tag receive a
 * CouponEntry carrying agree_xieyi or refuse_xieyi.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.utils.Utils;


/**
 * 用户协议和隐私政策
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {


    TextView contentView;
    TextView titleView;
    TextView agreeButton;
    TextView disagreeButton;

    /**
     * The span fields are built before the constructor body runs, but they read context only when
     * tapped, after it has been set.
     */
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Needs the dialog's context to be an Activity because of the cast.
            HelpActivity.start((Activity) context, "用户协议", Utils.getUserStatementUrl());

            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");

        }
    };
    ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            HelpActivity.start((Activity) context, context.getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());

            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };
    Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.agreement) {
            RxBus.get().post("refresh", new CouponEntry("agree_xieyi"));
            dismiss();

        } else if (i == R.id.disagreement) {
            RxBus.get().post("refresh", new CouponEntry("refuse_xieyi"));
            dismiss();
        }

        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        Window window = getWindow();
        if (window != null) {
            // The null check skips sizing, animation and gravity when no window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
        }

        titleView = findViewById(R.id.m_title_tv);
        contentView = findViewById(R.id.content);
        agreeButton = findViewById(R.id.agreement);
        disagreeButton = findViewById(R.id.disagreement);
        titleView.setText("欢迎使用" + context.getString(R.string.app_name));

        SpannableStringBuilder spannable = new SpannableStringBuilder(
                "感谢您选择并信赖我们的产品！为保障您的隐私与个人信息安全，我们将始终采用互联网行业通用的技术手段及数据安全防护措施。关于具体的保护细则，您可通过查阅完整的《用户协议》和《隐私协议》进行深入了解。若您认可上述内容，请点击 “同意并继续”，开启我们的服务体验。");

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
        // Each range gets its own color span, because setting one span object a second time would
        // only move it to the new range.
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#5490FF"));

        // 77-83 为《用户协议》，84-90 为《隐私协议》
        spannable.setSpan(userAgreementSpan, 77, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets are character positions in the literal above, so any change to that text
        // must shift all four ranges with it.
        spannable.setSpan(privacyPolicySpan, 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span1, 77, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span2, 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannable);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }
}
