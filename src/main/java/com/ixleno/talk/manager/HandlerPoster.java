package com.ixleno.talk.manager;

import android.os.Handler;

import com.ixleno.talk.api.ChatListeners;

/**
 * Holds no state of its own. Every call passes this poster to ChatListeners.HandlerHelper, which
 * does the scheduling and cancelling.
 */
public class HandlerPoster implements ChatListeners.MainThreadPoster {

    @Override
    public void removeCallbacks(Runnable r) {
        ChatListeners.HandlerHelper.removeCallbacks(this, r);
    }

    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return ChatListeners.HandlerHelper.postAtTime(this, r, uptimeMillis);
    }

    @Override
    public boolean post(Runnable r) {
        return ChatListeners.HandlerHelper.post(this, r);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return ChatListeners.HandlerHelper.postDelayed(this, action, delayMillis);
    }

    @Override
    public Handler getHandler() {
        return ChatListeners.HandlerHelper.getHandler(this);
    }

    @Override
    public void removeAllCallbacks() {
        ChatListeners.HandlerHelper.removeCallbacksAndMessages(this);
    }
}
