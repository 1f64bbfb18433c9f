// Stand-in for the stkouyu speech-evaluation engine: records 16 kHz mono from AudioRecord into the named WAV file and, on stop, reports a plain score computed from the recording's loudness over time and the reference text's words (no speech recognition: for an open answer, speak.eval.pro, what it heard is a note of the seconds of speech, and a silent one has no sentence).
package com.stkouyu;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SkEgnManager {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;     // 20 ms
    private static final double VOICED_RMS = 300;   // a frame louder than this counts as speech
    private static SkEgnManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String engineType;
    private volatile boolean recording;
    private volatile boolean cancelled;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) instance = new SkEgnManager();
        return instance;
    }

    public String getCurrentEngineType() {
        return engineType;
    }

    /**
     * The keys and user id are ignored and success is reported at once, so onInitEngineFailed is
     * never called; the real cloud engine has to check the keys with its server.
     */
    public void initCloudEngine(String appKey, String secretKey, String userId, EngineSetting setting) {
        engineType = "cloud";
        OnInitEngineListener l = setting == null ? null : setting.getOnInitEngineListener();
        if (l != null) {
            l.onStartInitEngine();
            l.onInitEngineSuccess();
        }
    }

    public void startRecord(final RecordSetting setting, final OnRecorderListener listener) {
        if (recording) {
            main.post(() -> listener.onStartRecordFail("already recording"));
            return;
        }
        recording = true;
        cancelled = false;
        new Thread(() -> record(setting, listener), "SkEgnRecord").start();
    }

    public void stopRecord() {
        recording = false;
    }

    public void cancel() {
        cancelled = true;
        recording = false;
    }

    private void record(RecordSetting setting, OnRecorderListener listener) {
        int min = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audio;
        try {
            audio = new AudioRecord(setting.audioSource, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, min * 2);
            audio.startRecording();
        } catch (RuntimeException e) {
            recording = false;
            main.post(() -> listener.onStartRecordFail(String.valueOf(e.getMessage())));
            return;
        }
        main.post(listener::onStart);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        short[] buf = new short[min / 2];
        long start = now();
        long read = 0;
        while (recording) {
            int n = audio.read(buf, 0, buf.length);
            if (n <= 0) {
                pause(10);
                continue;
            }
            read += n;
            pause(read * 1000L / RATE - (now() - start));
            double sum = 0;
            for (int i = 0; i < n; i++) {
                pcm.write(buf[i] & 0xff);
                pcm.write((buf[i] >> 8) & 0xff);
                sum += (double) buf[i] * buf[i];
            }
            final int intensity = (int) Math.sqrt(sum / n);
            final long elapsed = now() - start;
            main.post(() -> {
                listener.onRecording(intensity > VOICED_RMS ? 1 : 0, intensity);
                listener.onTick(elapsed, 0);
            });
        }
        try {
            audio.stop();
        } catch (RuntimeException ignored) {
        }
        audio.release();
        if (cancelled) return;
        byte[] data = pcm.toByteArray();
        try {
            String name = setting.recordName.endsWith("." + setting.audioType) ? setting.recordName : setting.recordName + "." + setting.audioType;
            writeWav(new File(setting.recordFilePath, name), data);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        final String score = score(data, setting);
        main.post(() -> {
            listener.onRecordEnd();
            listener.onScore(score);
        });
    }

    /**
     * Splits the span from the first to the last voiced 20 ms frame evenly among the reference
     * words (for an open answer, the words of what it heard); a word's score is the share of voiced frames in its part, and its phonemes (its letters, as
     * there is no dictionary here) are scored the same way on their share of that part. Fluency compares the span
     * with 0.4 s a word, integrity is the share of words scoring 60 or more, and the sentence-end
     * tone is "fall" when the last tenth of the span is quieter than the tenth before it.
     */
    static String score(byte[] pcm, RecordSetting setting) {
        int frames = pcm.length / 2 / FRAME;
        double[] rms = new double[frames];
        double peak = 0;
        int first = -1, last = -1, voiced = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) {
                int o = (f * FRAME + i) * 2;
                short s = (short) ((pcm[o] & 0xff) | (pcm[o + 1] << 8));
                sum += (double) s * s;
            }
            rms[f] = Math.sqrt(sum / FRAME);
            peak = Math.max(peak, rms[f]);
            if (rms[f] > VOICED_RMS) {
                if (first < 0) first = f;
                last = f;
                voiced++;
            }
        }
        String heard = !"speak.eval.pro".equals(setting.coreType) ? setting.refText.trim()
                : voiced == 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f seconds of speech", voiced * 0.02);
        String[] words = heard.isEmpty() ? new String[0] : heard.split("\\s+");
        String warning = null;
        if (frames < 25 || peak < 30) warning = "1001";
        else if (first < 0) warning = "1002";
        int[] wordScores = new int[words.length];
        int span = first < 0 ? 0 : last - first + 1;
        for (int w = 0; w < words.length && span > 0; w++) {
            wordScores[w] = voicedShare(rms, first + span * w / words.length, first + span * (w + 1) / words.length);
        }
        int sum = 0, good = 0;
        for (int s : wordScores) {
            sum += s;
            if (s >= 60) good++;
        }
        int pronunciation = words.length == 0 ? 0 : sum / words.length;
        double seconds = span * 0.02, expected = words.length * 0.4;
        int fluency = seconds <= 0 || expected <= 0 ? 0 : (int) Math.round(100 * Math.min(seconds, expected) / Math.max(seconds, expected));
        int integrity = words.length == 0 ? 0 : 100 * good / words.length;
        int speed = seconds <= 0 ? 0 : (int) Math.round(words.length * 60 / seconds);
        java.util.HashSet<String> distinct = new java.util.HashSet<>();
        for (String w : words) distinct.add(w.toLowerCase());
        int vocabulary = words.length == 0 ? 0 : 100 * distinct.size() / words.length;
        String tone = "rise";
        if (span >= 20) {
            int tenth = span / 10;
            double end = 0, before = 0;
            for (int f = last - tenth + 1; f <= last; f++) end += rms[f];
            for (int f = last - 2 * tenth + 1; f <= last - tenth; f++) before += rms[f];
            if (end < before) tone = "fall";
        }
        try {
            JSONArray wordList = new JSONArray();
            for (int w = 0; w < words.length; w++) {
                JSONArray phonemes = new JSONArray();
                String letters = words[w].toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z]", "");
                int from = first + span * w / words.length, to = first + span * (w + 1) / words.length;
                for (int p = 0; p < letters.length(); p++) {
                    phonemes.put(new JSONObject().put("phoneme", letters.substring(p, p + 1)).put("pronunciation", ""
                            + voicedShare(rms, from + (to - from) * p / letters.length(), from + (to - from) * (p + 1) / letters.length())));
                }
                wordList.put(new JSONObject().put("word", words[w]).put("readType", "0").put("phonemes", phonemes)
                        .put("pronunciation", "" + wordScores[w])
                        .put("scores", new JSONObject().put("overall", "" + wordScores[w]).put("pronunciation", "" + wordScores[w])));
            }
            JSONObject result = new JSONObject()
                    .put("overall", "" + (pronunciation + fluency + integrity) / 3)
                    .put("pronunciation", "" + pronunciation)
                    .put("fluency", "" + fluency)
                    .put("integrity", "" + integrity)
                    .put("vocabulary", "" + vocabulary)
                    .put("speed", "" + speed)
                    .put("rear_tone", tone)
                    .put("words", wordList)
                    .put("sentences", heard.isEmpty() ? new JSONArray() : new JSONArray().put(new JSONObject()
                            .put("sentence", heard)
                            .put("details", wordList)
                            .put("grammar", new JSONObject().put("corrected", ""))));
            if (warning != null) {
                result.put("warning", new JSONArray().put(new JSONObject().put("code", warning)));
            }
            return new JSONObject().put("coreType", setting.coreType).put("refText", setting.refText)
                    .put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The percentage of voiced frames in [from, to), 0 for an empty range. */
    private static int voicedShare(double[] rms, int from, int to) {
        int voiced = 0;
        for (int f = from; f < to; f++) if (rms[f] > VOICED_RMS) voiced++;
        return to > from ? Math.round(100f * voiced / (to - from)) : 0;
    }

    private static void writeWav(File file, byte[] data) throws IOException {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        h.put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(h.array());
            out.write(data);
        }
    }

    /** Real time, not the test clock: the recording loop paces itself to the audio it reads. */
    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    private static void pause(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
