// Stand-in for IdealRecorder: records 16-bit PCM from AudioRecord, hands each buffer and the volume to the listener on the main thread, and saves a WAV file at the path it is given.
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IdealRecorder {
    private static final IdealRecorder INSTANCE = new IdealRecorder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private RecordConfig config = new RecordConfig(1, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private String filePath;
    private long maxRecordTime = 6000;
    private long volumeInterval = 200;
    private StatusListener listener;
    private volatile boolean recording;
    private Thread worker;

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public IdealRecorder setRecordFilePath(String path) {
        filePath = path;
        return this;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long ms) {
        maxRecordTime = ms;
        return this;
    }

    public IdealRecorder setVolumeInterval(long ms) {
        volumeInterval = ms;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean start() {
        if (recording) return false;
        recording = true;
        final RecordConfig cfg = config;
        final String path = filePath;
        final StatusListener l = listener;
        worker = new Thread(() -> record(cfg, path, l), "IdealRecorder");
        worker.start();
        return true;
    }

    /** Returns once the recording is saved, so that a caller may upload the file at once. */
    public void stop() {
        recording = false;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private void record(RecordConfig cfg, String path, StatusListener l) {
        int min = AudioRecord.getMinBufferSize(cfg.sampleRate, cfg.channelConfig, cfg.audioFormat);
        AudioRecord audio;
        try {
            audio = new AudioRecord(cfg.audioSource, cfg.sampleRate, cfg.channelConfig, cfg.audioFormat, Math.max(min, 2048) * 2);
            audio.startRecording();
        } catch (RuntimeException e) {
            recording = false;
            if (l != null) post(() -> l.onRecordError(1, String.valueOf(e.getMessage())));
            return;
        }
        if (l != null) post(l::onStartRecording);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        short[] buf = new short[Math.max(min, 2048) / 2];
        long start = now();
        long read = 0;
        long lastVolume = start;
        double energy = 0;
        int samples = 0;
        while (recording && now() - start < maxRecordTime) {
            int n = audio.read(buf, 0, buf.length);
            if (n <= 0) {
                pause(10);
                continue;
            }
            read += n;
            pause(read * 1000L / cfg.sampleRate - (now() - start));
            final short[] chunk = new short[n];
            System.arraycopy(buf, 0, chunk, 0, n);
            for (short s : chunk) {
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
                energy += (double) s * s;
            }
            samples += n;
            final int length = n;
            if (l != null) post(() -> l.onRecordData(chunk, length));
            long now = now();
            if (now - lastVolume >= volumeInterval && samples > 0) {
                final int db = (int) (10 * Math.log10(Math.max(1, energy / samples)));
                if (l != null) post(() -> l.onVoiceVolume(db));
                energy = 0;
                samples = 0;
                lastVolume = now;
            }
        }
        recording = false;
        try {
            audio.stop();
        } catch (RuntimeException ignored) {
        }
        audio.release();
        if (path != null) {
            try {
                writeWav(path, pcm.toByteArray(), cfg);
                if (l != null) post(() -> l.onFileSaveSuccess(path));
            } catch (IOException e) {
                if (l != null) post(() -> l.onFileSaveFailed(String.valueOf(e.getMessage())));
            }
        }
        if (l != null) post(l::onStopRecording);
    }

    private static void writeWav(String path, byte[] data, RecordConfig cfg) throws IOException {
        int channels = cfg.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(cfg.sampleRate).putInt(cfg.sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16);
        h.put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(h.array());
            out.write(data);
        }
    }

    public static class RecordConfig {
        final int audioSource;
        final int sampleRate;
        final int channelConfig;
        final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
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
