package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Role;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.framing.PongFrame;
import org.java_websocket.handshake.HandshakeImpl1Client;
import org.java_websocket.handshake.HandshakeImpl1Server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the real-time speech-translation service that manager/SpeechTranslator opens (a third
 * party's WebSocket; AppConfig.url points it here, at PATH). It speaks that service's protocol: a
 * START frame {from, to, sampling_rate} is answered by status STA, then 16 kHz 16-bit PCM comes in
 * binary frames until FINISH. No served package recognises or translates speech, so both are plain
 * stand-ins: a sentence ends after 0.6 s of quiet and is "recognised" by the back-end's recogniser
 * (how long the sound lasted); its translation is that text marked with the target language.
 * 5 s with no sound gives warning 20316, once until sound is heard again.
 */
public final class SpeechTranslation {
    static final String PATH = "/ws/realtime_speech_trans";

    private final OutputStream out;
    private final Draft_6455 draft = new Draft_6455();
    private String to = "";
    private final Sentences sentences = new Sentences() {
        @Override
        protected void sentence(String text) throws IOException {
            JsonObject result = new JsonObject();
            result.addProperty("type", "FIN");
            result.addProperty("sentence", text);
            result.addProperty("sentence_trans", "(" + to + ") " + text);
            JsonObject data = new JsonObject();
            data.addProperty("status", "TRN");
            data.add("result", result);
            send("0", "success", data);
        }

        @Override
        protected void quiet() throws IOException {
            send("20316", "no valid sound", null);
        }
    };

    private SpeechTranslation(OutputStream out) {
        this.out = out;
    }

    static void serve(Map<String, String> headers, InputStream in, OutputStream out) throws Exception {
        SpeechTranslation socket = new SpeechTranslation(out);
        HandshakeImpl1Client request = new HandshakeImpl1Client();
        headers.forEach(request::put);
        HandshakeImpl1Server response = new HandshakeImpl1Server();
        socket.draft.postProcessHandshakeResponseAsServer(request, response);
        socket.draft.setParseMode(Role.SERVER);
        socket.write(socket.draft.createHandshake(response));
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            for (Framedata frame : socket.draft.translateFrame(ByteBuffer.wrap(buffer, 0, n))) {
                if (!socket.onFrame(frame)) {
                    return;
                }
            }
        }
    }

    /** Answers one frame; false once the client closes. */
    private boolean onFrame(Framedata frame) throws IOException {
        switch (frame.getOpcode()) {
            case TEXT:
                JsonObject event = JsonParser.parseString(StandardCharsets.UTF_8.decode(frame.getPayloadData()).toString()).getAsJsonObject();
                String type = event.has("type") ? event.get("type").getAsString() : "";
                if ("START".equals(type)) {
                    to = event.has("to") ? event.get("to").getAsString() : "";
                    JsonObject data = new JsonObject();
                    data.addProperty("status", "STA");
                    send("0", "success", data);
                } else if ("FINISH".equals(type)) {
                    sentences.finish();
                }
                return true;
            case BINARY:
                ByteBuffer pcm = frame.getPayloadData();
                byte[] bytes = new byte[pcm.remaining()];
                pcm.get(bytes);
                sentences.add(bytes);
                return true;
            case PING:
                write(Arrays.asList(draft.createBinaryFrame(new PongFrame((PingFrame) frame))));
                return true;
            case CLOSING:
                write(Arrays.asList(draft.createBinaryFrame(new CloseFrame())));
                return false;
            default:
                return true;
        }
    }

    private void send(String code, String msg, JsonObject data) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("msg", msg);
        if (data != null) {
            message.add("data", data);
        }
        for (Framedata frame : draft.createFrames(BackendServer.GSON.toJson(message), false)) {
            write(Arrays.asList(draft.createBinaryFrame(frame)));
        }
    }

    private synchronized void write(List<ByteBuffer> buffers) throws IOException {
        for (ByteBuffer b : buffers) {
            out.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
        }
        out.flush();
    }

    /**
     * Cuts 16 kHz 16-bit PCM into sentences, 0.1 s at a time: sound, then 0.6 s of quiet, ends one.
     * Each is heard by the back-end's recogniser; 5 s of quiet with no sentence is reported once.
     * Public for the audio-room stand-in (com.tencent.trtc), whose room transcribes the same way.
     */
    public abstract static class Sentences {
        private static final int CHUNK = 3200;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private final ByteArrayOutputStream sentence = new ByteArrayOutputStream();
        private boolean sound;
        private int quietChunks;

        protected abstract void sentence(String text) throws IOException;

        protected abstract void quiet() throws IOException;

        public void add(byte[] pcm) throws IOException {
            pending.write(pcm, 0, pcm.length);
            byte[] all = pending.toByteArray();
            int whole = all.length - all.length % CHUNK;
            pending.reset();
            pending.write(all, whole, all.length - whole);
            for (int at = 0; at < whole; at += CHUNK) {
                byte[] chunk = Arrays.copyOfRange(all, at, at + CHUNK);
                boolean loud = !heard(chunk).isEmpty();
                if (loud || sound) {
                    sentence.write(chunk, 0, CHUNK);
                }
                quietChunks = loud ? 0 : quietChunks + 1;
                sound |= loud;
                if (sound && quietChunks >= 6) {
                    finish();
                } else if (!sound && quietChunks == 50) {
                    quiet();
                }
            }
        }

        /** Ends the sentence under way, if it holds sound. */
        public void finish() throws IOException {
            String text = heard(sentence.toByteArray());
            sentence.reset();
            sound = false;
            quietChunks = 0;
            if (!text.isEmpty()) {
                sentence(text);
            }
        }

        /** What the back-end's recogniser hears in the PCM, which it reads as a WAV's data chunk. */
        private static String heard(byte[] pcm) {
            byte[] wav = new byte[44 + pcm.length];
            System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, wav, 36, 4);
            System.arraycopy(pcm, 0, wav, 44, pcm.length);
            return UploadCommands.recognise(wav, "[%.1f s of speech]").get("text").getAsString();
        }
    }
}
