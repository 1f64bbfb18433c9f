package com.ixleno.talk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixleno.talk.BaseApplication;

/**
 * Ad-attribution helpers.
 */
public class AdUtils {
    /**
     * The ad track id that the installed package carries in its "TRACK_ID" meta-data; empty when
     * the package is not installed or carries none.
     */
    public static String getTrackId(String packageName) {
        try {
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("TRACK_ID") != null) {
                return String.valueOf(appInfo.metaData.get("TRACK_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
