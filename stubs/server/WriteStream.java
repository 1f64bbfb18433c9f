package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * The writing stream (SSE, c=18050, cmd "write"). No served package writes or translates text, so
 * this is a plain stand-in: the "text" it streams is the prompt's name followed by the request's
 * own parameters, one per line, sent in small pieces as {"content": piece} events; for the translation
 * prompt (1002: text, from, to) it is the text's translation through the dictionary quick translation
 * uses. A user without membership has the flags' getFreeChatNum uses a day; then the stream is refused
 * with the one event the app knows (已达到非会员每日使用最大次数).
 */
final class WriteStream {

    static void serve(Command c, OutputStream out) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        String promptNo = c.param("promptNo");
        JsonObject prompt = null;
        for (JsonElement e : c.content().get("prompts").getAsJsonArray()) {
            if (e.getAsJsonObject().get("promptNo").getAsString().equals(promptNo)) {
                prompt = e.getAsJsonObject();
            }
        }
        String text;
        int piece = 8;
        if (prompt == null) {
            text = "提示词不存在";
        } else if (!c.state().rights(c.userId()).isVip() && !use(c)) {
            text = "已达到非会员每日使用最大次数";
            piece = text.length();
        } else if ("1002".equals(promptNo)) {
            JsonArray p = c.param.getAsJsonArray("parameters");
            try {
                text = WordCommands.translate(c, p.get(0).getAsString().trim(), "中文".equals(p.get(1).getAsString())).get("dst").getAsString();
            } catch (ApiError e) {
                text = e.getMessage();
            }
        } else {
            StringBuilder sb = new StringBuilder("[" + prompt.get("role").getAsString() + "]");
            JsonElement parameters = c.param.get("parameters");
            if (parameters != null && parameters.isJsonArray()) {
                for (JsonElement p : (JsonArray) parameters) {
                    sb.append("\n").append(p.isJsonPrimitive() ? p.getAsString() : p.toString());
                }
            } else if (parameters != null) {
                sb.append("\n").append(parameters.isJsonPrimitive() ? parameters.getAsString() : parameters.toString());
            }
            text = sb.toString();
        }
        for (int i = 0; i < text.length(); i += piece) {
            JsonObject event = new JsonObject();
            event.addProperty("content", text.substring(i, Math.min(text.length(), i + piece)));
            out.write(("data: " + BackendServer.GSON.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Counts a stream of the caller's today; false when the day's free uses are spent. */
    private static boolean use(Command c) {
        String key = c.userId() + " " + LocalDate.now();
        synchronized (c.state()) {
            int used = c.state().streamUses.getOrDefault(key, 0);
            if (used >= HomeCommands.flag(c.content(), "getFreeChatNum")) {
                return false;
            }
            c.state().streamUses.put(key, used + 1);
            return true;
        }
    }
}
