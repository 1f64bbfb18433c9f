package com.fenvero.common.dispatch;

import android.os.Handler;

/**
 * Runs tasks on the main thread. postDelayed takes a delay, postAtTime an uptime in milliseconds.
 */
public interface Dispatcher {

    void post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    boolean postAtFront(Runnable runnable);

    boolean postAtTime(Runnable runnable, long uptimeMillis);

    Handler getHandler();

    /** Drops every task this dispatcher has queued. */
    void quit();
}
