/*
 * Each Dispatcher call becomes a Message sent to one shared main-looper Handler, with the owning
 * dispatcher stored in msg.obj. That lets quit(owner) remove only that owner's pending tasks
 * through removeCallbacksAndMessages.
 */
package com.fenvero.common.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The work behind Dispatcher: one main-looper handler, with each dispatcher as the token of its
 * tasks so that quit drops only its own.
 */
public final class DispatcherDefaults {

    /**
     * Shared by every owner; tasks run on the main thread whichever thread posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Message message(Dispatcher owner, Runnable runnable) {
        // A Message obtained with a Runnable runs that Runnable as its callback, which leaves obj
        // free to carry the owner as the removal token.
        Message msg = Message.obtain(MAIN, runnable);
        msg.obj = owner;
        return msg;
    }

    public static void post(Dispatcher owner, Runnable runnable) {
        MAIN.sendMessage(message(owner, runnable));
    }

    public static boolean postDelayed(Dispatcher owner, Runnable runnable, long delayMillis) {
        // A negative delay is clamped to 0, so the task is queued to run as soon as possible.
        return MAIN.sendMessageDelayed(message(owner, runnable), Math.max(0L, delayMillis));
    }

    public static boolean postAtFront(Dispatcher owner, Runnable runnable) {
        return MAIN.sendMessageAtFrontOfQueue(message(owner, runnable));
    }

    public static boolean postAtTime(Dispatcher owner, Runnable runnable, long uptimeMillis) {
        // uptimeMillis is measured on the SystemClock.uptimeMillis clock, not wall time, and is
        // passed through without clamping.
        return MAIN.sendMessageAtTime(message(owner, runnable), uptimeMillis);
    }

    public static Handler getHandler(Dispatcher owner) {
        // The owner is ignored, so every dispatcher gets the same handler; anything posted
        // straight on it carries no owner token and quit does not remove it.
        return MAIN;
    }

    public static void quit(Dispatcher owner) {
        MAIN.removeCallbacksAndMessages(owner);
    }
}
