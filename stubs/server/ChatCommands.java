package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The chat area's commands: translation, tips and spoken audio for the chat, the reports of past
 * conversations (kept by ChatSocket in State), personal scenes and the IELTS examiner and topics.
 * No served package translates, suggests replies or speaks, so those are plain stand-ins computed
 * from the request's text: translation is word by word through the small glossary in
 * data/chat.json, a tip answers the text's last word, and "speech" (/tts) is a WAV with one tone
 * per word.
 */
final class ChatCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("enTransZh", c -> data("trans", translate(c.server, c.param("text"), true)));
        handlers.put("voiceTranse", c -> data("voiceurl", ttsUrl(c.server, c.param("text"))));
        handlers.put("talkPrompts", ChatCommands::talkPrompts);
        handlers.put("wordDict", ChatCommands::wordDict);
        handlers.put("getSentenceList", c -> conversation(c).get("sentences"));
        handlers.put("getScoreSummary", c -> summary(conversation(c)));
        handlers.put("getRecordPage", ChatCommands::recordPage);
        handlers.put("addScenePersonal", ChatCommands::saveScene);
        handlers.put("editScenePersonal", ChatCommands::saveScene);
        handlers.put("removeScenePersonal", ChatCommands::removeScene);
        handlers.put("getIelts", ChatCommands::examiners);
        handlers.put("getScene", ChatCommands::topics);
    }

    private static JsonObject data(String name, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value);
        return data;
    }

    /** Word by word through the glossary: English to Chinese (unknown words kept), or Chinese to English. */
    static String translate(BackendServer server, String text, boolean toChinese) {
        JsonObject glossary = server.content.get("chat").getAsJsonObject().getAsJsonObject("glossary");
        if (toChinese) {
            StringBuilder sb = new StringBuilder();
            for (String word : text.trim().split("\\s+")) {
                String key = word.toLowerCase(Locale.ROOT).replaceAll("[^a-z']", "");
                sb.append(glossary.has(key) ? glossary.get(key).getAsString() : word + " ");
            }
            return sb.toString().trim();
        }
        String english = text;
        for (Map.Entry<String, JsonElement> e : glossary.entrySet()) {
            String zh = e.getValue().getAsString();
            if (!zh.isEmpty() && english.contains(zh)) {
                english = english.replace(zh, " " + e.getKey() + " ");
            }
        }
        return english.replaceAll("[\\u4e00-\\u9fa5，。！？]", " ").trim().replaceAll("\\s+", " ");
    }

    /** The suggested answer to a line: it asks to say more about the line's last word. */
    static String suggestion(String line) {
        String[] words = line.trim().split("\\s+");
        return "I'd like to say more about " + words[words.length - 1].replaceAll("[^\\p{L}\\p{N}']", "") + ".";
    }

    static String ttsUrl(BackendServer server, String text) {
        return server.baseUrl() + "/tts?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** The "speech" of a text: 16 kHz mono WAV, a 0.3 s tone per word (pitch from the word's length), 0.1 s apart. */
    static byte[] tts(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (String word : text.trim().split("\\s+")) {
            double hz = 200 + 40 * Math.min(word.length(), 10);
            for (int i = 0; i < 6400; i++) {
                short s = i < 4800 ? (short) (8000 * Math.sin(2 * Math.PI * hz * i / 16000)) : 0;
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteBuffer wav = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data.length).put(data);
        return wav.array();
    }

    private static Object talkPrompts(Command c) throws ApiError {
        if (c.param("text").trim().isEmpty()) {
            throw new ApiError("400", "no text");
        }
        String answer = suggestion(c.param("text"));
        JsonObject data = data("Answer", answer);
        data.addProperty("Translation", translate(c.server, answer, true));
        return data;
    }

    /** Type "1": English text, its translation (dst) and audio (src_tts); type "2": Chinese to English, 400 when nothing is left. */
    private static Object wordDict(Command c) throws ApiError {
        String text = c.param("text");
        if ("2".equals(c.param("type"))) {
            String english = translate(c.server, text, false);
            if (english.isEmpty()) {
                throw new ApiError("400", "翻译失败");
            }
            return data("trans", english);
        }
        JsonObject data = data("dst", translate(c.server, text, true));
        data.addProperty("trans", data.get("dst").getAsString());
        data.addProperty("src_tts", ttsUrl(c.server, text));
        return data;
    }

    /** Opens (or finds) the conversation of a chat socket; ChatSocket calls it when the chat is ready. */
    static JsonObject open(BackendServer server, String requestId, String userId, String chatName) {
        synchronized (server.state) {
            return server.state.conversations.computeIfAbsent(requestId, k -> {
                JsonObject conversation = data("userId", userId);
                conversation.addProperty("id", requestId);
                conversation.addProperty("chatName", chatName);
                conversation.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
                conversation.add("sentences", new JsonArray());
                return conversation;
            });
        }
    }

    /** Adds one line: the user's carries its score JSON (or "") and the standard audio, the tutor's its audio. */
    static void addSentence(BackendServer server, JsonObject conversation, String role, String text, String stJson) {
        JsonObject sentence = data("roleType", role);
        sentence.addProperty("sentWords", text);
        sentence.addProperty("translator", translate(server, text, true));
        sentence.addProperty("voiceUrl", ttsUrl(server, text));
        sentence.addProperty("stJson", stJson);
        sentence.addProperty("sampleUrl", ttsUrl(server, text));
        synchronized (server.state) {
            conversation.getAsJsonArray("sentences").add(sentence);
        }
    }

    private static JsonObject conversation(Command c) throws ApiError {
        synchronized (c.state()) {
            JsonObject conversation = c.state().conversations.get(c.param("requestid"));
            if (conversation == null) {
                throw new ApiError("400", "no conversation " + c.param("requestid"));
            }
            return conversation.deepCopy();
        }
    }

    /** The user's lines and words, and the mean overall score of the spoken ones (0 when none). */
    private static JsonObject summary(JsonObject conversation) {
        int sentences = 0, words = 0, scored = 0, sum = 0;
        for (JsonElement e : conversation.getAsJsonArray("sentences")) {
            JsonObject s = e.getAsJsonObject();
            if (!"user".equals(s.get("roleType").getAsString())) {
                continue;
            }
            sentences++;
            words += s.get("sentWords").getAsString().trim().split("\\s+").length;
            String stJson = s.get("stJson").getAsString();
            if (!stJson.isEmpty()) {
                JsonObject result = JsonParser.parseString(stJson).getAsJsonObject().getAsJsonObject("result");
                sum += result.get("overall").getAsInt();
                scored++;
            }
        }
        JsonObject data = data("sumscore", String.valueOf(scored == 0 ? 0 : sum / scored));
        data.addProperty("sentencenum", String.valueOf(sentences));
        data.addProperty("wordnum", String.valueOf(words));
        return data;
    }

    /** The caller's conversations, newest first, a page at a time: {records (id, chatName, startTime, sumScore), total}. */
    private static Object recordPage(Command c) {
        JsonArray mine = new JsonArray();
        synchronized (c.state()) {
            for (JsonObject conversation : c.state().conversations.values()) {
                if (conversation.get("userId").getAsString().equals(c.userId())) {
                    mine.add(conversation.deepCopy());
                }
            }
        }
        int size = HomeCommands.number(c.param("pagesize"), 10);
        int page = Math.max(1, HomeCommands.number(c.param("currentpage"), 1));
        JsonArray records = new JsonArray();
        for (int i = mine.size() - 1 - (page - 1) * size; i >= Math.max(0, mine.size() - page * size); i--) {
            JsonObject record = mine.get(i).getAsJsonObject();
            record.addProperty("sumScore", summary(record).get("sumscore").getAsString());
            record.remove("sentences");
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", String.valueOf(mine.size()));
        return data;
    }

    /** Adds a personal scene, or changes the caller's scene "id". */
    private static Object saveScene(Command c) throws ApiError {
        if (c.userId().isEmpty() || "0".equals(c.userId())) {
            throw new ApiError("401", "请先登录");
        }
        JsonObject scene = c.param("id").isEmpty() ? null : ownScene(c);
        if (scene == null) {
            scene = data("id", UUID.randomUUID().toString());
            scene.addProperty("userId", c.userId());
            scene.addProperty("sceneType", "sc_05");
            synchronized (c.state()) {
                c.state().personalScenes.add(scene);
            }
        }
        scene.addProperty("sceneName", c.param("content"));
        scene.addProperty("aiRole", c.param("airole"));
        scene.addProperty("sceneDescription", c.param("scenedescription"));
        scene.addProperty("target", c.param("target"));
        scene.addProperty("sceneImg", c.param("sceneimg"));
        return scene.get("id").getAsString();
    }

    private static Object removeScene(Command c) throws ApiError {
        JsonObject scene = ownScene(c);
        synchronized (c.state()) {
            c.state().personalScenes.remove(scene);
        }
        return scene.get("id").getAsString();
    }

    private static JsonObject ownScene(Command c) throws ApiError {
        synchronized (c.state()) {
            for (JsonObject scene : c.state().personalScenes) {
                if (scene.get("id").getAsString().equals(c.param("id")) && scene.get("userId").getAsString().equals(c.userId())) {
                    return scene;
                }
            }
        }
        throw new ApiError("404", "没有这个场景");
    }

    /** The IELTS examiners, each with the audio of its greeting. */
    private static Object examiners(Command c) {
        JsonArray examiners = c.content().get("chat").getAsJsonObject().getAsJsonArray("examiners");
        for (JsonElement e : examiners) {
            e.getAsJsonObject().addProperty("greetTts", ttsUrl(c.server, e.getAsJsonObject().get("greeting").getAsString()));
        }
        return examiners;
    }

    /** The IELTS topics of the part in "query" (sc_06, sc_07). */
    private static Object topics(Command c) {
        JsonArray topics = new JsonArray();
        for (JsonElement e : c.content().get("chat").getAsJsonObject().getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("sceneType").getAsString().equals(c.param("query"))) {
                topics.add(e);
            }
        }
        return topics;
    }
}
