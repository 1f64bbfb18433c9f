package com.ixleno.talk.config;

import com.ixleno.talk.utils.SPUtils;

/**
 * The membership state and counters that survive a restart: VIP status and end time, the
 * consume-retry counter, the local recharge list version, the last uploaded image address and
 * whether feedback is offered.
 */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private PreferenceStore() {
    }

    public String getVipStatus() {
        return (String) SPUtils.get("vip_status", "");
    }

    public void setVipStatus(String status) {
        SPUtils.put("vip_status", status);
    }

    public String getVipEndTime() {
        return (String) SPUtils.get("vip_end_time", "");
    }

    public void setVipEndTime(String endTime) {
        SPUtils.put("vip_end_time", endTime);
    }

    public int getConsumeNum() {
        return (int) SPUtils.get("consume_num", 0);
    }

    public void setConsumeNum(int num) {
        SPUtils.put("consume_num", num);
    }

    public int getRechargeVersion() {
        return (int) SPUtils.get("recharge_version", 0);
    }

    public void setRechargeVersion(int version) {
        SPUtils.put("recharge_version", version);
    }

    /** The address of the image uploaded last, written by the uploader when an upload succeeds. */
    public String getFeedBackUrl() {
        return (String) SPUtils.get("feedback_url", "");
    }

    public void setFeedBackUrl(String url) {
        SPUtils.put("feedback_url", url);
    }

    public boolean isShowFeedBack() {
        return (boolean) SPUtils.get("show_feedback", false);
    }

    public void setShowFeedBack(boolean show) {
        SPUtils.put("show_feedback", show);
    }
}
