/*
 * Implements MainThreadPoster's default methods on its one shared main-thread Handler. Posts are
 * routed through owner.postAtTime, so an implementer's override of that method is honored and the
 * owner becomes the message token.
 */
package com.ixleno.talk.api.callback;

import android.os.Handler;
import android.os.SystemClock;

public final class HandlerHelper {
    public static Handler getHandler(MainThreadPoster owner) {
        return MainThreadPoster.mainHandler;
    }

    public static boolean post(MainThreadPoster owner, Runnable runnable) {
        // Uptime 0 is already in the past, so the runnable runs as soon as the main queue reaches
        // it.
        return owner.postAtTime(runnable, 0L);
    }

    public static boolean postAtTime(MainThreadPoster owner, Runnable runnable, long uptimeMillis) {
        return MainThreadPoster.mainHandler.postAtTime(runnable, owner, uptimeMillis);
    }

    public static void removeCallbacksAndMessages(MainThreadPoster owner) {
        MainThreadPoster.mainHandler.removeCallbacksAndMessages(owner);
    }

    public static boolean postDelayed(MainThreadPoster owner, Runnable runnable, long delayMillis) {
        // Negative delays are clamped to zero; for example, -50 at uptime 1000 schedules the
        // runnable at 1000.
        long safeDelay = delayMillis < 0L ? 0L : delayMillis;
        return owner.postAtTime(runnable, SystemClock.uptimeMillis() + safeDelay);
    }

    public static void removeCallbacks(MainThreadPoster owner, Runnable runnable) {
        // No token is passed, so every pending post of this runnable is removed, whichever owner
        // posted it.
        MainThreadPoster.mainHandler.removeCallbacks(runnable);
    }
}
