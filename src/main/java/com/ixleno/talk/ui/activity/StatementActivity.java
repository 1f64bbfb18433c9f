/*
 * Shows the full-screen agreement page and reports the user's choice back over RxBus. Two shared
 * ClickableSpans open HelpActivity with the privacy or user-statement URL. initView attaches them,
 * each with a colour span, to fixed character ranges of the resource texts. Cancel, back press and
 * confirm each post a CouponEntry on the "refresh" tag and finish; SplashActivity.onRefresh
 * consumes it.
 */
package com.ixleno.talk.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ActivityStatementBinding;

public class StatementActivity extends BaseActivity<ActivityStatementBinding> implements View.OnClickListener {
    /**
     * The same instance is attached to both the details text and the content text, since these are
     * different Spannables.
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The page title is the app name followed by the privacy-policy string.
            HelpActivity.start(StatementActivity.this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPricacyUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            HelpActivity.start(StatementActivity.this, StatementActivity.this.getString(R.string.用户服务条款), Utils.getUserStatementUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };

    @Override
    protected View createContentView() {
        binding = ActivityStatementBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.tvWelcome.setText(getString(R.string.欢迎使用));
        binding.tvThanks.setText(getString(R.string.感谢使用) + getString(R.string.app_name));
        binding.tvInfo.setText(getString(R.string.xieyi_info));
        String str = new String(getString(R.string.xieyi_details));
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Each range gets its own ForegroundColorSpan, because setting one span object twice on
        // the same Spannable only moves it to the new range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        // The offsets are fixed, with the end exclusive: characters 9–14 link to privacy and 16–21
        // to the user agreement. The details string must therefore be at least 22 characters long,
        // and the offsets must follow any change to its wording.
        style.setSpan(privacySpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        style.setSpan(userAgreementSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvDetails.setText(style);
        String str2 = new String(getString(R.string.xieyi_content));
        SpannableStringBuilder style2 = new SpannableStringBuilder(str2);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        // This range is counted from the end, covering the 4 characters that stop 3 before the
        // last one. For example, a 50-character string is linked over 43–46.
        style2.setSpan(privacySpan, str2.length() - 7, str2.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style2.setSpan(foregroundColorSpan3, str2.length() - 7, str2.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both link texts need LinkMovementMethod for their spans to receive clicks.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvContent.setText(style2);
        binding.tvTip.setText(getString(R.string.xieyi_tip));
        binding.tvAgree.setText(getString(R.string.xieyi_agree));
        binding.mCancleTv.setOnClickListener(this);
        binding.mSureTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back button counts as refusing, the same as the cancel button.
        RxBus.get().post("refresh", new CouponEntry("refuse_xieyi"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_cancle_tv:
                RxBus.get().post("refresh", new CouponEntry("refuse_xieyi"));
                finish();
                break;
            case R.id.m_sure_tv:
                RxBus.get().post("refresh", new CouponEntry("agree_xieyi"));
                finish();
                break;
        }
        // The click is tracked for every view routed here, including ids that match neither case.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
