// Stand-in for the stkouyu engine's recording and score callback.
package com.stkouyu.listener;

public interface OnRecorderListener {
    void onStart();

    void onPause();

    void onStartRecordFail(String msg);

    void onRecording(int vadStatus, int soundIntensity);

    void onTick(long millis, double percent);

    void onRecordEnd();

    void onScore(String result);
}
