/*
 * Keeps the cached VIP state in PreferenceStore in step with the server. fetchUserRights works
 * three ways. With nobody logged in, it clears the cache and announces the change. Offline, it
 * does nothing. Otherwise it sends a GetUserRight command, whose response goes to
 * VipRightsCallback with the given pay type. That callback calls refreshVipStatus, which stores
 * the end time and status and posts "refresh" RxBus events. A counter in PreferenceStore limits
 * repeated polling.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;

public class VipManager {

    private static VipManager instance;
    /**
     * Set by the first getInstance call. Later calls ignore their argument.
     */
    private static Context context;

    public interface VipCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    public interface ErrorCallback {
        void onError(int code, String msg);
    }

    private VipManager(Context app) {
        context = app;
    }

    public synchronized static VipManager getInstance(Context app) {
        if (instance == null) {
            instance = new VipManager(app);
        }
        return instance;
    }

    /**
     * 刷新vip状态
     */
    final void refreshVipStatus(String payType, String str, String str2) {
        // An empty or null status is stored as "-1".
        String vip = StringUtils.isEmpty(str2) ? "-1" : str2;
        PreferenceStore.getInstance().setVipEndTime(str);
        PreferenceStore.getInstance().setVipStatus(vip);
        // payType is the receiver of equals, so it must be non-null.
        if (payType.equals("payVip")) {
            RxBus.get().post("refresh", new CouponEntry("pay_vip_success"));
        }
        if (payType.equals("payPoint")) {
            RxBus.get().post("refresh", new CouponEntry("pay_point_success"));
        }
        // These four events are posted for every pay type, after any pay-specific event.
        RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
        RxBus.get().post("refresh", new CouponEntry("userinfo"));
        RxBus.get().post("refresh", new CouponEntry("vip"));
        RxBus.get().post("refresh", new CouponEntry("export"));
        // Only a status of "1" resets the stored "charge_num" to 0.
        if (vip.equals("1")) {
            SPUtils.put("charge_num", 0);
        }
    }


    /**
     * 获取权益
     */
    public void fetchUserRights(String str, ErrorCallback call) {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            PreferenceStore.getInstance().setVipEndTime("");
            PreferenceStore.getInstance().setVipStatus("-1");
            RxBus.get().post("refresh", new CouponEntry("vip"));
            RxBus.get().post("refresh", new CouponEntry("userinfo"));
            return;
        }
        if (!Utils.isHasNet(context)) {
            return;
        }
        //超过20次,重置计数并停止,避免继续循环下去
        int i = PreferenceStore.getInstance().getConsumeNum();
        // VipRightsCallback increments this counter on each unchanged poll. When it reaches 21,
        // the next fetch resets it to 0 and sends nothing, which ends the loop.
        if (i > 20) {
            PreferenceStore.getInstance().setConsumeNum(0);
            return;
        }
        // The command carries no arguments beyond what buildTokenCommandJson adds.
        String params = RequestParams.buildTokenCommandJson("GetUserRight", new HashMap<>());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), params);
        NetworkRequests.loadDataWithMessage(
                PowerHttpManager.getApiService().getUserRight(AppConfig.getAppName(), "" + (System.currentTimeMillis() / 1000), body),
                new VipRightsCallback(VipManager.this, str, call));
    }

}
