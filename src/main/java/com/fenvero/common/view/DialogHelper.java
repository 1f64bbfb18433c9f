/*
 * Every public method funnels into show, passing the message, the toast length and the delay. The
 * view argument is never read, so the result never depends on which view called. A message keeps
 * its type until the task runs, so each method's choice between passing an Object through and
 * converting it first decides whether an Integer is shown as digits or looked up as a resource.
 */
package com.fenvero.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixleno.talk.BaseApplication;

/**
 * The work behind MessageView's methods, one static twin for each, taking the view first. Every
 * message is a toast shown on the main thread through the application context; an int is a string
 * resource id, any other object is shown as its String.valueOf.
 */
public class DialogHelper {

    /**
     * The queue used for calls made off the main thread or with a delay.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(Object message, int duration, long delayMillis) {
        // The text is resolved inside the task, so a resource lookup happens on the main thread at
        // the moment the toast is shown.
        Runnable task = () -> {
            Context context = BaseApplication.getInstance();
            // An Integer is taken as a string resource id, so showTimed(view, 5, 0) calls
            // getString(5) rather than showing "5". A CharSequence keeps its spans. Anything else,
            // null included, goes through String.valueOf, so null shows as "null".
            CharSequence text = message instanceof Integer
                    ? context.getString((Integer) message) : message instanceof CharSequence
                    ? (CharSequence) message : String.valueOf(message);
            Toast.makeText(context, text, duration).show();
        };
        // Runs inline only when called on the main thread with no delay; a zero delay from a
        // worker thread is still queued to the main thread.
        if (delayMillis > 0 || Looper.myLooper() != Looper.getMainLooper()) {
            // Math.max turns a negative delay from a worker thread into 0.
            MAIN.postDelayed(task, Math.max(0, delayMillis));
        } else {
            task.run();
        }
    }

    public static void showToast(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    /**
     * Overloads the CharSequence form above: an int argument is a resource id.
     */
    public static void showToast(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void showToastRes(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void showResToast(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void showMessageRes(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void toastRes(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void showMessage(MessageView view, int resId) { show(resId, Toast.LENGTH_SHORT, 0); }

    public static void showMessage(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    /**
     * obj is converted before show, so an Integer here shows its digits; showTimed and the other
     * delayed forms pass obj through unconverted.
     */
    public static void showMessage(MessageView view, Object obj) { show(String.valueOf(obj), Toast.LENGTH_SHORT, 0); }

    public static void showText(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    public static void showTip(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    public static void showNotice(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    public static void toast(MessageView view, CharSequence text) { show(text, Toast.LENGTH_SHORT, 0); }

    public static void showObject(MessageView view, Object obj) { show(String.valueOf(obj), Toast.LENGTH_SHORT, 0); }

    public static void showMessageObject(MessageView view, Object obj) { show(String.valueOf(obj), Toast.LENGTH_SHORT, 0); }

    public static void showData(MessageView view, Object obj) { show(String.valueOf(obj), Toast.LENGTH_SHORT, 0); }

    public static void toastObject(MessageView view, Object obj) { show(String.valueOf(obj), Toast.LENGTH_SHORT, 0); }

    /**
     * The tag is converted first, so it always shows as text.
     */
    public static void postTag(MessageView view, Object tag) { show(String.valueOf(tag), Toast.LENGTH_SHORT, 0); }

    /**
     * This and the two toastLong-style methods below are the only ones using LENGTH_LONG.
     */
    public static void showLongToast(MessageView view, CharSequence text) { show(text, Toast.LENGTH_LONG, 0); }

    public static void showLongMessage(MessageView view, CharSequence text) { show(text, Toast.LENGTH_LONG, 0); }

    public static void toastLong(MessageView view, CharSequence text) { show(text, Toast.LENGTH_LONG, 0); }

    public static void showTimed(MessageView view, Object obj, long delayMillis) { show(obj, Toast.LENGTH_SHORT, delayMillis); }

    public static void showTimedMessage(MessageView view, Object obj, long delayMillis) { show(obj, Toast.LENGTH_SHORT, delayMillis); }

    public static void showMessageDelayed(MessageView view, Object obj, long delayMillis) { show(obj, Toast.LENGTH_SHORT, delayMillis); }

    public static void showDelayed(MessageView view, Object obj, long delayMillis) { show(obj, Toast.LENGTH_SHORT, delayMillis); }

    public static void toastDelayed(MessageView view, Object obj, long delayMillis) { show(obj, Toast.LENGTH_SHORT, delayMillis); }

    /**
     * Unlike postTag, the tag is passed unconverted, so an Integer tag is looked up as a resource
     * id.
     */
    public static void postTagDelayed(MessageView view, Object tag, long delayMillis) { show(tag, Toast.LENGTH_SHORT, delayMillis); }
}
