package com.ixleno.talk.utils;

import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.BaseApplication;

import cn.gravity.android.GravityEngineSDK;

/**
 * Holds the app's one Gravity Engine SDK instance. getInstance(true) starts it on first use, with
 * the device id from initDeviceId, or the Android ID when that has not run yet.
 */
public class GravityEngineHelper {
    private static volatile GravityEngineHelper instance;
    private static String deviceId;
    private GravityEngineSDK gravityEngineSDK;

    public static void initDeviceId(String id) {
        deviceId = id;
    }

    public static GravityEngineHelper getInstance() {
        return getInstance(false);
    }

    public static synchronized GravityEngineHelper getInstance(boolean init) {
        if (instance == null) {
            instance = new GravityEngineHelper();
        }
        if (init && instance.gravityEngineSDK == null) {
            String id = StringUtils.isEmpty(deviceId) ? Utils.getAndroidId() : deviceId;
            instance.gravityEngineSDK = new GravityEngineSDK(BaseApplication.getInstance(), id);
        }
        return instance;
    }

    public GravityEngineSDK getGravityEngineSDK() {
        return gravityEngineSDK;
    }
}
