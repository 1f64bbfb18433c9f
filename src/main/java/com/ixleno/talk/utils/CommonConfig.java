package com.ixleno.talk.utils;

import android.content.Context;

import com.ixleno.talk.BaseApplication;

import java.io.File;

/**
 * The app's storage layout under its external files folder (internal files when there is none).
 * Folder getters end with "/" and create the folder, so callers can append a file name.
 */
public class CommonConfig {

    private static String rootPath;

    public static void initRootPath() {
        Context context = BaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        rootPath = (root != null ? root : context.getFilesDir()).getAbsolutePath() + "/";
    }

    public static String getRootPath() {
        if (rootPath == null) {
            initRootPath();
        }
        return rootPath;
    }

    private static String folder(String name) {
        File dir = new File(getRootPath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getConfPath() {
        return folder("conf");
    }

    public static String getLogPath() {
        return folder("log");
    }

    public static String getTmpPath() {
        return folder("tmp");
    }

    /** Recordings waiting to be evaluated or uploaded. */
    public static String getRecordPath() {
        return folder("record");
    }

    public static String getImagePath() {
        return folder("image");
    }

    /** Downloaded anchor videos. */
    public static String getVoiceDataPath() {
        return folder("voice");
    }

    /** The file that keeps the generated device id across reinstalls of the settings. */
    public static String getDevicePath() {
        return getConfPath() + "device.data";
    }

    /** The cached recharge list. */
    public static String getChargeFilePath() {
        return getConfPath() + "charge.data";
    }
}
