/*
 * Implements MainThreadPoster by forwarding each call, together with this poster, to the matching
 * static HandlerHelper method and returning its result unchanged.
 */
package com.ixleno.talk.manager;

import android.os.Handler;

import com.ixleno.talk.api.callback.MainThreadPoster;
import com.ixleno.talk.api.callback.HandlerHelper;

/**
 * Holds no state of its own. Every call passes this poster to HandlerHelper, which
 * does the scheduling and cancelling.
 */
public class HandlerPoster implements MainThreadPoster {

    @Override
    public void removeCallbacks(Runnable r) {
        HandlerHelper.removeCallbacks(this, r);
    }

    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return HandlerHelper.postAtTime(this, r, uptimeMillis);
    }

    @Override
    public boolean post(Runnable r) {
        return HandlerHelper.post(this, r);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return HandlerHelper.postDelayed(this, action, delayMillis);
    }

    @Override
    public Handler getHandler() {
        // The Handler comes from HandlerHelper for this poster; this class creates none itself.
        return HandlerHelper.getHandler(this);
    }

    @Override
    public void removeAllCallbacks() {
        // Maps the interface's removeAllCallbacks onto removeCallbacksAndMessages for this poster.
        HandlerHelper.removeCallbacksAndMessages(this);
    }
}
