/*
 * Decides when locally held charge data is stale and holds the pending charge list in memory as a
 * singleton. refreshCharges compares a stored local version with the server version from
 * GrayControlManager and deletes the charge file when the server is newer or the last charge time
 * is over thirty minutes old. setPendingCharges then keeps the list and records the server version
 * as the local one, so refreshCharges should run first to load that version.
 */
package com.ixleno.talk.manager;

import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChargeManager {
    private static final String chargeKey = "charge";

    private int serverChargeVersion = 0;
    private int localChargeVersion = 0;
    private String chargeFilePath;
    private List<ChargeInfo> pendingCharges = new ArrayList<>();
    private List<ChargeInfo> charges = new ArrayList<>();
    private List<ChargeInfo> cachedCharges = new ArrayList<>();

    private static ChargeManager instance;

    public ChargeManager() {
    }


    public static ChargeManager getInstance() {
        if (instance == null) {
            synchronized (ChargeManager.class) {
                if (instance == null) {
                    instance = new ChargeManager();
                }
            }
        }
        return instance;
    }

    public boolean isChargeEnabled() {
        String VIP = PreferenceStore.getInstance().getVipStatus();
        // Only the exact string "1" counts; null, empty or any other value gives false.
        if (!StringUtils.isEmpty(VIP) && "1".equals(VIP)) {
            return true;
        } else {
            return false;
        }
    }
    public void refreshCharges() {
        chargeFilePath = CommonConfig.getChargeFilePath();
        localChargeVersion = PreferenceStore.getInstance().getRechargeVersion();
        serverChargeVersion = GrayControlManager.getInstance().getChargeVersion();
        File mFile = new File(chargeFilePath);
        // The charge file is dropped when the server version is newer or the cache is older than 30 minutes
        if (serverChargeVersion > localChargeVersion) {
            mFile.delete();
            clearCharges();
        } else {
            // Both times are in seconds; with no stored time the default 0 makes any current time
            // count as expired. Example: stored 1000 and now 2900 give a gap of 1900, which
            // exceeds 1800, so the file is deleted.
            long time = (long) SPUtils.get("charge_time", 0l);
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (currentTimeMillis - time > 30 * 60) {
                if (mFile.exists()) {
                    mFile.delete();
                }
                clearCharges();
            } else {
                if (pendingCharges == null || pendingCharges.size() == 0) {
                    clearCharges();
                }
            }
        }
    }

    private void clearCharges() {

    }

    public List<ChargeInfo> getCharges() {
        return pendingCharges;
    }

    public void setPendingCharges(List<ChargeInfo> chargeInfos) {
        pendingCharges = chargeInfos;
        PreferenceStore.getInstance().setRechargeVersion(serverChargeVersion);
    }

}
