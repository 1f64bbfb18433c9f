package com.ixleno.talk.utils;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * A restartable countdown of a fixed length and tick. startTimer cancels a running countdown
 * before starting again; cancelTimer stops it without calling onCountdownEnd.
 */
public class CountdownTimerWrapper {

    public interface CountdownListener {
        void onProgress(long millisUntilFinished);

        void onCountdownEnd();
    }

    private final long millisInFuture;
    private final long intervalMillis;
    private CountDownTimer timer;

    public CountdownTimerWrapper(long millisInFuture, long intervalMillis) {
        this.millisInFuture = millisInFuture;
        this.intervalMillis = intervalMillis;
    }

    /** The tag names the countdown in the log. */
    public void startTimer(final CountdownListener listener, final String tag) {
        cancelTimer();
        Log.d("CountdownTimer", "start " + tag);
        timer = new CountDownTimer(millisInFuture, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                listener.onCountdownEnd();
            }
        }.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
