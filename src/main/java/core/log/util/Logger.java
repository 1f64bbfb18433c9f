/*
 * Static log calls that pass each message through String.valueOf, so a null message is logged as
 * the text "null". d and debug are equal pairs at debug level, and log and info are equal pairs at
 * info level.
 */
package core.log.util;

import android.util.Log;

/**
 * The app's log facade: every level writes to android.util.Log under one tag, or under the tag
 * given.
 */
public class Logger {

    private static final String TAG = "AILOG";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The only call here that logs under a caller's tag instead of the shared TAG.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
