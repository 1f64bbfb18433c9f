package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The writing stream (SSE, c=18050, cmd "write"). No served package writes or translates text, so
 * this is a plain stand-in: the "text" it streams is the prompt's name followed by the request's
 * own parameters, one per line, sent in small pieces as {"content": piece} events.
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
        if (prompt == null) {
            text = "提示词不存在";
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
        for (int i = 0; i < text.length(); i += 8) {
            JsonObject event = new JsonObject();
            event.addProperty("content", text.substring(i, Math.min(text.length(), i + 8)));
            out.write(("data: " + BackendServer.GSON.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
