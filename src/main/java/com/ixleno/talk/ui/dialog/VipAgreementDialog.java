/*
 * Dialog asking the user to read the membership agreement before opening a membership, and for
 * agreement type "1" the renewal agreement as well. Each agreement title in the prompt is a
 * colored, tappable span that opens a help screen with the matching agreement URL. The type must
 * be set before the dialog is shown, because onCreate builds the text from it. The confirm button
 * calls the listener's cancel() and closes, while the close icon only closes.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.StringUtils;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.R;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.utils.Utils;

/**
 * VIP协议对话框
 */
public class VipAgreementDialog extends Dialog implements View.OnClickListener {
    ImageView cancelView;
    TextView agreementText;
    GradientView sureView;
    Context context;
    String agreementType;
    HttpCall listener;

    int mode;

    public VipAgreementDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Read once in onCreate. Null or empty is treated as "0", and any value other than "1" shows
     * only the membership link.
     */
    public void setAgreementType(String type) {
        this.agreementType = type;
    }

    public void setListener(HttpCall listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_cancle_iv) {
            dismiss();
        } else if (id == R.id.m_sure_tv) {
            // The listener must be set before this button is tapped, since it is called without a
            // check.
            listener.cancel();
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_vip_xieyi);

        cancelView = findViewById(R.id.m_cancle_iv);
        agreementText = findViewById(R.id.m_xieyi_tv);
        sureView = findViewById(R.id.m_sure_tv);

        if (StringUtils.isEmpty(agreementType)) agreementType = "0";

        if (agreementType.equals("1")) {
            // Offsets count characters of this literal, end exclusive: 《会员协议》 covers 6 to 12 and
            // 《续费协议》 covers 13 to 19. Changing the text means recomputing them.
            SpannableStringBuilder style = new SpannableStringBuilder("开通前请阅读《会员协议》和《续费协议》");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            style.setSpan(memberSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(renewSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets taps on the ClickableSpans reach their onClick; without it
            // the titles are only colored.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(style);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder("开通前请阅读《会员协议》");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            style.setSpan(memberSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(style);
        }

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * Field initializers run during construction, so this span already exists when onCreate
     * attaches it. The cast requires the dialog to be built with an Activity context.
     */
    ClickableSpan memberSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {

            HelpActivity.startWithTitle((Activity) context, "会员协议", Utils.getAgreementUrl());

            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    ClickableSpan renewSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {

            HelpActivity.startWithTitle((Activity) context, "续费协议", Utils.getAutoCostUrl());

            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };
}
