package com.ixleno.talk.api.callback;

import android.os.Handler;
import android.os.Looper;

public interface MainThreadPoster {
    /**
     * Interface fields are static and final, so every implementer shares this single main-looper
     * handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    void removeAllCallbacks();

    void removeCallbacks(Runnable runnable);

    boolean postAtTime(Runnable runnable, long delayMillis);

    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    Handler getHandler();
}
