// Stand-in for the KLog logger (com.socks.library): writes through android.util.Log under the tag given to init.
package com.socks.library;

import android.util.Log;

public class KLog {
    private static boolean showLog = true;
    private static String tag = "KLog";

    public static void init(boolean isShowLog, String logTag) {
        showLog = isShowLog;
        tag = logTag;
    }

    public static void e(Object msg) {
        if (showLog) Log.e(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        if (showLog) Log.w(tag, String.valueOf(msg));
    }
}
