/*
 * Forwards app lifecycle and revenue events to several reporting libraries: the shared
 * ReportHelper gets init, start, login, register and pay calls, while payment and registration
 * also go to ConvertReportHelper and the GravityEngine SDK. The user id from trackLogin and the
 * order id from trackOrder are stored in the OaidManager config, and trackPayment reads the order
 * id back from there, so trackOrder must run before trackPayment for the payment to carry it.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.fenvero.common.OaidManager;
import com.fenvero.common.report.ReportHelper;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.utils.GravityEngineHelper;

public  class AnalyticsTracker {

    private static AnalyticsTracker instance = null;
    /**
     * Lazily creates the single tracker on first call; the class keeps no per-instance state.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;

    }
    public void initialize(Context context) {
        ReportHelper.getInstance().init(context, null);
    }

    public void start(Context context ) {

        ReportHelper.getInstance().start(context, null);
    }

    public void trackLogin(Context context, String uid, String loginType,String loginRs) {

        // A failure to store the user id is only printed, so the login event below is still
        // reported.
        try {
            OaidManager.getInstance().getConfig().setUserId(uid);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
        ReportHelper.getInstance().onLogin(context, uid, loginType, loginRs, null);


    }

    /** Keeps the order's trade number for the payment event that follows. */
    public void trackOrder(String orderId) {
        try {
            OaidManager.getInstance().getConfig().setOrderId(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPayment(Context context, String amount) {
        try {
            // Whole units are truncated and cents are rounded from the same string, e.g. "12.34"
            // gives sAmount 12 and sCents 1234; an unparseable amount throws here, so no payment
            // event is reported anywhere.
            int sAmount =  (int) Double.parseDouble(amount);
            int sCents = (int) Math.round(Double.parseDouble(amount) * 100);
            ConvertReportHelper.onEventPurchase("active_pay", "active_pay", "active_pay",1,"","¥",true,sAmount);
            ReportHelper.getInstance().onPay(context, null);

            String orderId= OaidManager.getInstance().getConfig().getOrderId();
            // With no stored order id, the current time in milliseconds becomes the order id.
            if (com.fenvero.common.util.StringUtils.isEmpty(orderId)) orderId = "" + System.currentTimeMillis();
            String networkId= OaidManager.getInstance().getConfig().getNetworkId();
            //实例上报
            GravityEngineHelper.getInstance().getGravityEngineSDK().trackPayEvent(sCents,"CNY",orderId,networkId,"支付宝");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void trackRegistration(Context context) {

        ConvertReportHelper.onEventRegister(AppConfig.getAppName(), true);
        ReportHelper.getInstance().onRegister(context, null);
        //实例上报
        GravityEngineHelper.getInstance().getGravityEngineSDK().trackRegisterEvent();

    }
}
