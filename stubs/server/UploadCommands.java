package server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Uploads and recordings: the object-store address (account command getOssCredential, 17601) and
 * the recogniser behind AliRecordTrans. No served package recognises speech, so the recogniser is a
 * plain stand-in: it measures the recording (16-bit PCM WAV) and answers "" for silence, else a note
 * of how many seconds of sound it heard (in Chinese for AliRecordTrans, whose callers record Chinese).
 */
final class UploadCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("getOssCredential", UploadCommands::credential);
    }

    /** Where to PUT the file: the stand-in's own file store, in a folder per file type. */
    private static Object credential(Command c) {
        JsonObject oss = new JsonObject();
        oss.addProperty("endpoint", c.server.baseUrl() + "/files");
        oss.addProperty("bucket", "talk");
        oss.addProperty("dir", (c.param("type").isEmpty() ? "file" : c.param("type")) + "/");
        return oss;
    }

    /** The recognised "text" of a recording: note is the format of the seconds heard. */
    static JsonObject recognise(byte[] wav, String note) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        double loudSeconds = 0;
        for (boolean loud : voicedFrames(wav)) {
            loudSeconds += loud ? 0.1 : 0;
        }
        reply.addProperty("text", loudSeconds == 0 ? "" : String.format(java.util.Locale.ROOT, note, loudSeconds));
        return reply;
    }

    /** For each 0.1 s frame of a 16 kHz 16-bit PCM WAV: whether it is louder than the silence threshold. */
    static boolean[] voicedFrames(byte[] wav) {
        int data = indexOf(wav, "data".getBytes());
        if (data < 0) {
            return new boolean[0];
        }
        ByteBuffer pcm = ByteBuffer.wrap(wav, data + 8, wav.length - data - 8).order(ByteOrder.LITTLE_ENDIAN);
        int frame = 1600; // 0.1 s at 16 kHz
        boolean[] voiced = new boolean[pcm.remaining() / (frame * 2)];
        for (int f = 0; f < voiced.length; f++) {
            double sum = 0;
            for (int i = 0; i < frame; i++) {
                short s = pcm.getShort();
                sum += (double) s * s;
            }
            voiced[f] = Math.sqrt(sum / frame) > 500;
        }
        return voiced;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 12; i <= data.length - part.length - 4; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
