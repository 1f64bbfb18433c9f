/*
 * Captures microphone audio at 44100 Hz, mono, 16-bit through IdealRecorder, and forwards raw
 * samples and a rescaled volume level to one RecordListener. It also counts elapsed seconds with a
 * self-reposting Handler tick. startRecording configures and starts capture, then schedules the
 * first tick. stopRecording and reset both clear the recording flag and cancel pending ticks.
 * setListener must run before startRecording, because the callbacks and the tick call the listener
 * directly.
 */
package com.ixleno.talk.manager;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class AudioRecorder {

    private static AudioRecorder instance;
    private IdealRecorder recorder;
    private IdealRecorder.RecordConfig config;

    /**
     * Counted up by tickRunnable. stopRecording leaves this value in place, so a later start
     * continues from it unless reset runs first.
     */
    int elapsedSeconds = 0;
    RecordListener listener;
    /**
     * Created with no Looper argument, so it posts to the thread that first calls getInstance, and
     * that thread must have a Looper.
     */
    Handler handler = new Handler();

    public AudioRecorder() {
        initRecorder();
    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    private void initRecorder() {
        recorder = IdealRecorder.getInstance();
        //音频模式: 16bit,1通道(单声道),44100采样率
        config = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Once recording is false the runnable stops re-posting itself, which ends the tick
            // chain.
            if (recording) {
                elapsedSeconds++;
                listener.onTick(elapsedSeconds);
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

    public void startRecording() {
        if (recording) return;
        recorder.setRecordConfig(config)
                .setMaxRecordTime(Integer.MAX_VALUE)
                .setVolumeInterval(100);
        recorder.setStatusListener(new StatusListener() {
            @Override
            public void onRecordData(short[] audioData, int timestamp) {
                listener.onAudioData(audioData, timestamp);
            }

            @Override
            public void onVoiceVolume(int decibels) {
                super.onVoiceVolume(decibels);
                // Rescales decibels to a level: 40 dB gives 0, and 55 dB gives (55 - 40) * 4 = 60.
                // Anything under 40 gives a negative level.
                int level = (decibels - 40) * 4;
                listener.onVolume(level);
            }
        });
        recorder.start();
        recording = true;
        // The first tick fires one second after start and reports 1.
        handler.postDelayed(tickRunnable, 1000);
    }


    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the flag and the counter without calling recorder.stop, so capture is not halted
     * here.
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
