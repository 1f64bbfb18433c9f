/*
 * Becomes the process-wide default uncaught-exception handler once init runs. It appends the
 * thread name and full trace to LogUtils.crashLogPath, and a failed write only reaches logcat
 * without stopping the chain.
 */
package com.ixleno.talk.crash;

import android.content.Context;
import android.util.Log;

import com.ixleno.talk.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception's stack trace to the crash log, then hands the exception to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // Without this guard, a second init would store this object as previous, and
        // uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            LogUtils.append(LogUtils.crashLogPath, "thread " + thread.getName() + "\n" + trace);
        } catch (Throwable t) {
            Log.e("CrashHandler", "crash log not written", t);
        }
        // With no earlier handler, nothing more happens here once the log is written.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
