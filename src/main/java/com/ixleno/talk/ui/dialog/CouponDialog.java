/*
 * Shows a time-limited coupon offer with a countdown, the coupon value, the discounted price and
 * the struck-through original price. Callers set the coupon, charge info and listener before
 * showing, and onCreate reads them once. Whether the user buys or just closes, the coupon is
 * written as Gson JSON to the "vip_coupon" preference when that key is empty, so the first saved
 * coupon is kept. The listener gets 1 on buy and 0 on every dismissal, so a buy click leads to
 * both calls.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.CouponInfos;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

public class CouponDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    CountdownView countdownView;
    TextView couponPriceTv;
    TextView priceTv;
    TextView oldPriceTv;
    View buyBtn;
    /**
     * Must be set before the dialog is clicked or dismissed, since both paths call it without a
     * null check.
     */
    ItemsClickListener listener;
    Context context;
    CouponInfos coupon;
    /**
     * Needed whenever a coupon is set, because onCreate parses its realprice and orginalprice.
     */
    ChargeInfo chargeInfo;

    public CouponDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
    }

    public void setListener(ItemsClickListener listener) {
        this.listener = listener;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_buy_tv) {
            // Store the coupon only if none is saved yet
            String json = (String) SPUtils.get("vip_coupon", "");
            if (StringUtils.isEmpty(json)) {
                Gson gson = new Gson();
                SPUtils.put("vip_coupon", gson.toJson(coupon));
            }
            dismiss();
            listener.onItemsClick(1);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownView = findViewById(R.id.m_coupon_time_tv);
        oldPriceTv = findViewById(R.id.m_old_price_tv);
        priceTv = findViewById(R.id.m_price_tv);
        couponPriceTv = findViewById(R.id.m_coupon_price_tv);
        buyBtn = findViewById(R.id.m_buy_tv);
        buyBtn.setOnClickListener(this);
        setOnDismissListener(this);
        if (coupon != null) {
            // Without an end time, start now and take the end time from endtime
            if (StringUtils.isEmpty(coupon.end_time)) {
                coupon.start_time = "" + System.currentTimeMillis();
                // end_time is read below as epoch milliseconds; start_time is written here but not
                // read in this class.
                coupon.end_time = "" + coupon.endtime;
            }
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            builder.setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(true);
            DynamicConfig dynamicConfig = builder.build();
            countdownView.dynamicShow(dynamicConfig);
            // Remaining time is end_time minus now, so an end_time 90,000 ms ahead starts the
            // countdown at 1 min 30 s.
            long time = Long.parseLong(coupon.end_time) - System.currentTimeMillis();
            countdownView.start(time);
            couponPriceTv.setText(Utils.setFormat("#.#", coupon.price) + "元");
            // The discounted price is realprice minus the coupon price as floats, so 30 and 10
            // give the string "20.0", which is then formatted with the #.# pattern.
            String price = (Float.parseFloat(chargeInfo.realprice) - Float.parseFloat(coupon.price)) + "";
            priceTv.setText(Utils.setFormat("#.#", price));
            oldPriceTv.setText("原价:" + Utils.setFormat("#.#", chargeInfo.orginalprice) + "元");
            // setFlags replaces all of the paint's flags with strike-through alone, which is why
            // anti-aliasing is switched back on next.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceTv.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String json = (String) SPUtils.get("vip_coupon", "");
        if (StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            SPUtils.put("vip_coupon", gson.toJson(coupon));
        }
        listener.onItemsClick(0);
    }
}
