package com.ixleno.talk.utils;

import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;

/**
 * Appends time-stamped lines to the log files that the log screen sends or deletes.
 */
public class LogUtils {

    /** Lines from saveLogFile2 (camera and chat screens). */
    public static String alFilePath = CommonConfig.getLogPath() + "debug.txt";
    /** Lines from saveLogFile (word study). */
    public static String sFilePath = CommonConfig.getLogPath() + "log.txt";
    /** Stack traces written by CrashHandler. */
    public static String crashLogPath = CommonConfig.getLogPath() + "crash.txt";

    public static void saveLogFile(String msg) {
        append(sFilePath, msg);
    }

    public static void saveLogFile2(String msg) {
        append(alFilePath, msg);
    }

    public static void append(String path, String msg) {
        String time = CommonParams.format(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
        AudioFileHelper.writeFile(path, time + " " + msg + "\n", true);
    }
}
