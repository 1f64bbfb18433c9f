/*
 * Handles the GetUserRight response for VipManager.fetchUserRights. A "payVip" request polls:
 * while the returned end time equals the cached one, it increments the stored counter and posts
 * DelayedVipRefresh after 500 ms to ask again. Once the end time differs, it applies the new
 * state. Any other pay type applies the state at once. Failure and rejection responses are
 * ignored.
 */
package com.ixleno.talk.manager;

import android.os.Handler;

import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;

class VipRightsCallback implements ApiCallback {
    final VipManager vipManager;
    final String payType;
    final VipManager.ErrorCallback errorCallback;


    VipRightsCallback(VipManager vipManager, String payType, VipManager.ErrorCallback errorCallback) {
        this.vipManager = vipManager;
        this.payType = payType;
        this.errorCallback = errorCallback;

    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        // Casts the payload directly, so the response data must be a Data.
        Data data = (Data) responseBean.data;
        if (payType.equals("payVip")) {
            // The cached end time is the receiver of equals, so a null vipendtime from the server
            // counts as changed.
            if (PreferenceStore.getInstance().getVipEndTime().equals(data.vipendtime)) {
                int i = PreferenceStore.getInstance().getConsumeNum();
                i++;
                PreferenceStore.getInstance().setConsumeNum(i);
                // new Handler() uses the Looper of the thread delivering this callback.
                new Handler().postDelayed(new DelayedVipRefresh(VipRightsCallback.this), 500);
            } else {
                // String concatenation turns the numeric status into text, for example 1 becomes
                // "1".
                vipManager.refreshVipStatus("payVip", data.vipendtime, "" + data.vipstatus);
            }
        } else if (payType.equals("payPoint")) {
            vipManager.refreshVipStatus("payPoint", data.vipendtime, "" + data.vipstatus);
        } else {
            // Every pay type other than "payVip" and "payPoint" is reported as "payCoins".
            vipManager.refreshVipStatus("payCoins", data.vipendtime, "" + data.vipstatus);
        }
    }

    @Override
    public void onDefeat(String code, String msg) {
    }

    @Override
    public void onFailure(String err) {
    }

}
