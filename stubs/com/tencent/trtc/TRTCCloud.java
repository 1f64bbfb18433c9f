// Stand-in for TRTC's audio room client (the served TRTC SDK is native-only and can't run here): entering and leaving a room report through the listeners; no audio flows.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private boolean inRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void addListener(TRTCCloudListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void setListener(TRTCCloudListener listener) {
        listeners.clear();
        addListener(listener);
    }

    public void enableAudioVolumeEvaluation(int interval, boolean enableVad) {
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        inRoom = true;
        main.post(() -> {
            for (TRTCCloudListener l : new ArrayList<>(listeners)) l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        final List<TRTCCloudListener> targets = new ArrayList<>(listeners);
        main.post(() -> {
            for (TRTCCloudListener l : targets) l.onExitRoom(0);
        });
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }
}
