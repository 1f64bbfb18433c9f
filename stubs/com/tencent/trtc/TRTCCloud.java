// Stand-in for TRTC's audio room client (the served TRTC SDK is native-only and can't run here): entering and leaving a room report through the listeners. The room itself is played here too: while local audio is on it records the microphone (16 kHz mono PCM), reports its volume, and for each sentence the user says it sends the room's transcript as custom messages (type 10000, {sender, payload{text, end}}): the user's line as the back-end stand-in's recogniser hears it, then the AI's answer to that line, in two pieces.
package com.tencent.trtc;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.SpeechTranslation;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private boolean inRoom;
    private TRTCCloudDef.TRTCParams room;
    private int volumeInterval;
    private volatile boolean muted;
    private volatile Thread capture;
    private int seq;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) instance.stopLocalAudio();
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
        volumeInterval = interval;
    }

    /**
     * Always succeeds here, with no server contacted and userSig never checked, and the result is
     * the elapsed time, at least 1 ms; real TRTC passes a negative error code when entering fails.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        inRoom = true;
        room = params;
        main.post(() -> {
            for (TRTCCloudListener l : new ArrayList<>(listeners)) l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        stopLocalAudio();
        if (!inRoom) return;
        inRoom = false;
        final List<TRTCCloudListener> targets = new ArrayList<>(listeners);
        main.post(() -> {
            for (TRTCCloudListener l : targets) l.onExitRoom(0);
        });
    }

    public synchronized void startLocalAudio(int quality) {
        if (capture != null) return;
        capture = new Thread(this::capture, "trtc-local-audio");
        capture.setDaemon(true);
        capture.start();
    }

    public synchronized void stopLocalAudio() {
        Thread running = capture;
        capture = null;
        if (running != null) running.interrupt();
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    /** Records until local audio stops, 0.1 s at a time; a muted microphone sends quiet. */
    private void capture() {
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 6400);
        mic.startRecording();
        SpeechTranslation.Sentences sentences = new SpeechTranslation.Sentences() {
            @Override
            protected void sentence(String text) {
                TRTCCloudDef.TRTCParams params = room;
                if (params == null) return;
                send(params.userId, text, true);
                String answer = "I heard " + text + " from you. Please go on!";
                send("ai_bot_" + params.roomId, answer.substring(0, answer.indexOf(" from")), false);
                send("ai_bot_" + params.roomId, answer, true);
            }

            @Override
            protected void quiet() {
            }
        };
        short[] samples = new short[1600];
        try {
            for (int chunk = 1; capture == Thread.currentThread(); chunk++) {
                int n = Math.max(0, mic.read(samples, 0, samples.length));
                ByteBuffer pcm = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                int peak = 0;
                for (int i = 0; i < n; i++) {
                    short s = muted ? 0 : samples[i];
                    pcm.putShort(s);
                    peak = Math.max(peak, Math.abs((int) s));
                }
                sentences.add(pcm.array());
                // The volume is the chunk's peak scaled to 0–100, and it is reported every
                // interval/100 chunks of 0.1 s, so 300 ms gives every third chunk; enableVad is
                // ignored here.
                if (volumeInterval > 0 && chunk % Math.max(1, volumeInterval / 100) == 0) {
                    reportVolume(peak * 100 / 32768);
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            mic.stop();
            mic.release();
        }
    }

    private void reportVolume(int volume) {
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = "";
        info.volume = volume;
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> infos = new ArrayList<>();
        infos.add(info);
        main.post(() -> {
            for (TRTCCloudListener l : new ArrayList<>(listeners)) l.onUserVoiceVolume(infos, volume);
        });
    }

    /** One transcript message of the room, as its custom command channel carries it. */
    private void send(String sender, String text, boolean end) {
        try {
            JSONObject payload = new JSONObject().put("text", text).put("end", end);
            byte[] message = new JSONObject().put("type", "10000").put("sender", sender).put("payload", payload)
                    .toString().getBytes(StandardCharsets.UTF_8);
            int number = ++seq;
            main.post(() -> {
                // The cmdID is always 1, and the sequence counts every message this client sends,
                // instead of values set by the sending side as in real TRTC.
                for (TRTCCloudListener l : new ArrayList<>(listeners)) l.onRecvCustomCmdMsg(sender, 1, number, message);
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
