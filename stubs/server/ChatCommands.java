package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The chat area's commands: translation and tips for the chat, the reports of its conversations
 * (kept by ChatSocket in State, listed by getRecordPage), personal scenes and the IELTS examiner and
 * topics. No served package translates or suggests replies, so those are plain stand-ins computed
 * from the request's text: translation is word by word through the small glossary in
 * data/chat.json, and a tip answers the text's last word.
 */
final class ChatCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("enTransZh", c -> data("trans", translate(c.server, c.param("text"))));
        handlers.put("talkPrompts", ChatCommands::talkPrompts);
        handlers.put("getSentenceList", c -> conversation(c).get("sentences"));
        handlers.put("getScoreSummary", c -> summary(conversation(c)));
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

    /** A sentence into Chinese, word by word through the glossary (unknown words kept). */
    static String translate(BackendServer server, String text) {
        JsonObject glossary = server.content.get("chat").getAsJsonObject().getAsJsonObject("glossary");
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String key = word.toLowerCase(Locale.ROOT).replaceAll("[^a-z']", "");
            sb.append(glossary.has(key) ? glossary.get(key).getAsString() : word + " ");
        }
        return sb.toString().trim();
    }

    /** The address of a line's speech (WordCommands' tones, kept in the file store). */
    static String speech(BackendServer server, String text) {
        return WordCommands.speech(new Command(server, "/", "", new JsonObject()), text);
    }

    /** The suggested answer to a line: it asks to say more about the line's last word. */
    static String suggestion(String line) {
        String[] words = line.trim().split("\\s+");
        return "I'd like to say more about " + words[words.length - 1].replaceAll("[^\\p{L}\\p{N}']", "") + ".";
    }

    private static Object talkPrompts(Command c) throws ApiError {
        if (c.param("text").trim().isEmpty()) {
            throw new ApiError("400", "no text");
        }
        String answer = suggestion(c.param("text"));
        JsonObject data = data("Answer", answer);
        data.addProperty("Translation", translate(c.server, answer));
        return data;
    }

    /** Opens (or finds) the conversation of a chat socket, one of the user's records; ChatSocket calls it when the chat is ready. */
    static JsonObject open(BackendServer server, String requestId, String userId, String chatName) {
        synchronized (server.state) {
            return server.state.chats.computeIfAbsent(requestId, k -> {
                JsonObject conversation = data("id", requestId);
                conversation.addProperty("chatName", chatName);
                conversation.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
                conversation.addProperty("sumScore", "0");
                conversation.add("sentences", new JsonArray());
                server.state.records(userId).add(conversation);
                return conversation;
            });
        }
    }

    /** Adds one line: the user's carries its score JSON (or "") and the standard audio, the tutor's its audio. */
    static void addSentence(BackendServer server, JsonObject conversation, String role, String text, String stJson) {
        JsonObject sentence = data("roleType", role);
        sentence.addProperty("sentWords", text);
        sentence.addProperty("translator", translate(server, text));
        sentence.addProperty("voiceUrl", speech(server, text));
        sentence.addProperty("stJson", stJson);
        sentence.addProperty("sampleUrl", speech(server, text));
        synchronized (server.state) {
            conversation.getAsJsonArray("sentences").add(sentence);
            conversation.addProperty("sumScore", summary(conversation).get("sumscore").getAsString());
        }
    }

    private static JsonObject conversation(Command c) throws ApiError {
        synchronized (c.state()) {
            JsonObject conversation = c.state().chats.get(c.param("requestid"));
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

    /** Adds a personal scene, or changes the caller's scene "id" (its picture only when "sceneimg" names one). */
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
        if (!c.param("sceneimg").isEmpty() || !scene.has("sceneImg")) {
            scene.addProperty("sceneImg", c.param("sceneimg"));
        }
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
            e.getAsJsonObject().addProperty("greetTts", speech(c.server, e.getAsJsonObject().get("greeting").getAsString()));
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
