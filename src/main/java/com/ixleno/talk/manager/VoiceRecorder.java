/*
 * Records microphone audio at 16000 Hz, mono, 16-bit into a file through IdealRecorder. It
 * forwards samples and the unscaled volume to an optional RecordListener and counts seconds with a
 * Handler tick. startRecording creates the target file if it is missing, sets it as the recording
 * path, configures and starts capture, and starts ticking only if a listener is already set.
 * stopRecording halts capture and pending ticks, and reset also zeroes the counter.
 */
package com.ixleno.talk.manager;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;

import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.StringUtils;

import java.io.File;
import java.io.IOException;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class VoiceRecorder {

    private IdealRecorder recorder;
    private static VoiceRecorder instance;
    private IdealRecorder.RecordConfig config;
    /**
     * Not cleared by stopRecording, so it carries over into the next start unless reset is called.
     */
    int elapsedSeconds = 0;
    RecordListener listener;
    /**
     * Bound to the Looper of the thread that first calls getInstance.
     */
    Handler handler = new Handler();

    public VoiceRecorder() {
        initRecorder();
    }

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    private void initRecorder() {
        recorder = IdealRecorder.getInstance();
        //音频模式: 16bit,1通道(单声道),16000采样率
        config = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                elapsedSeconds++;
                if (listener != null) listener.onTick(elapsedSeconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    boolean recording;

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recording = false;
            handler.removeCallbacks(tickRunnable);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(String filePath) {
        if (recording) return;
        // Creates an empty file when none exists. An IOException is printed and recording still
        // goes ahead.
        if (!AudioFileHelper.exists(filePath)) {
            File file = new File(filePath);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty path skips setRecordFilePath, so the recorder keeps whatever path it already
        // had.
        if (!StringUtils.isEmpty(filePath)) recorder.setRecordFilePath(filePath);
        recorder.setRecordConfig(config)
                .setMaxRecordTime(Integer.MAX_VALUE)
                .setVolumeInterval(100);
        recorder.setStatusListener(new StatusListener() {
            @Override
            public void onRecordData(short[] audioData, int timestamp) {
                // The listener is read on every callback, so it can be replaced during recording.
                if (listener != null) listener.onAudioData(audioData, timestamp);
            }

            @Override
            public void onVoiceVolume(int volume) {
                // Passes the raw volume on, unlike AudioRecorder, which rescales it.
                if (listener != null) listener.onVolume(volume);
            }

        });
        recorder.start();
        recording = true;
        // Ticks start only if a listener is set at this point. Setting one later does not start
        // them during this recording.
        if (listener != null) handler.postDelayed(tickRunnable, 1000);
    }


    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the flag and counter and cancels ticks, but does not call recorder.stop.
     */
    public void reset() {
        recording = false;
        elapsedSeconds = 0;
        handler.removeCallbacks(tickRunnable);
    }

    public interface RecordListener {
        void onVolume(int volume);

        void onTick(int seconds);

        void onAudioData(short[] audioData, int timestamp);
    }
}
