/*
 * Full-width sheet pinned to the bottom that asks the user to pick a payment route and reports the
 * choice as a number through an ItemsClickListener. The caller builds it with a mode string, sets
 * the listener, then shows it. onCreate decides whether the wx row is visible, and onClick maps
 * the tapped row to a code, closes the dialog and logs the tap.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.GrayControlManager;

/**
 * 选择支付
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    Context context;
    String mode;
    LinearLayout wxLayout;
    LinearLayout alipayLayout;
    TextView cancelTv;
    /**
     * Receives 1 for the wx row and 2 for the alipay row. It must be set before either row can be
     * tapped, because onClick calls it without a null check.
     */
    ItemsClickListener listener;
    int payChannel;

    public PayDialog(@NonNull Context context,String mode) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.mode = mode;
    }

    public void setListener(ItemsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The choice is reported first and the dialog closed after, so the listener runs while
            // the sheet is still showing.
            case R.id.m_wx_ll:
                listener.onItemsClick(1);
                dismiss();
                break;
            case R.id.m_alipay_ll:
                listener.onItemsClick(2);
                dismiss();
                break;
            case R.id.m_cancle_tv:
                dismiss();
                break;
        }
        // Runs for every click, cancel included, once the switch is done.
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        wxLayout = findViewById(R.id.m_wx_ll);
        alipayLayout = findViewById(R.id.m_alipay_ll);
        cancelTv = findViewById(R.id.m_cancle_tv);

        // The wx row shows only when this check passes and mode is not "1". For example, mode "2"
        // with the check on gives a visible row, while mode "1" hides it. When the check passes,
        // mode must be non-null. The alipay row is never hidden here.
        if (GrayControlManager.getInstance().isShowWechatPay()) {
            if (mode.equals("1")) {
                wxLayout.setVisibility(View.GONE);
            } else {
                wxLayout.setVisibility(View.VISIBLE);
            }
        }else {
            wxLayout.setVisibility(View.GONE);
        }

        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }
}
