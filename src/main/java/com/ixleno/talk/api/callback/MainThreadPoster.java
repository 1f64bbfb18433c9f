/*
 * Lets any implementer post to the main thread through one shared Handler. The implementer is the
 * message token, so removeAllCallbacks clears only what that implementer posted. Each default
 * method delegates to HandlerHelper.
 */
package com.ixleno.talk.api.callback;

import android.os.Handler;
import android.os.Looper;

public interface MainThreadPoster {
    /**
     * Interface fields are implicitly static and final, so all implementers share this one
     * main-looper Handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    default void removeAllCallbacks() {
        HandlerHelper.removeCallbacksAndMessages(this);
    }

    default void removeCallbacks(Runnable runnable) {
        HandlerHelper.removeCallbacks(this, runnable);
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper.postAtTime(this, runnable, uptimeMillis);
    }

    default boolean post(Runnable runnable) {
        return HandlerHelper.post(this, runnable);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper.postDelayed(this, runnable, delayMillis);
    }

    default Handler getHandler() {
        return HandlerHelper.getHandler(this);
    }
}
