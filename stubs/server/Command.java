package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One decoded request: its command, "param" and "base" blocks, and the URL it came on. */
public final class Command {
    public final BackendServer server;
    public final String target;
    public final String c;
    public final String cmd;
    public final JsonObject param;
    public final JsonObject base;

    Command(BackendServer server, String target, String c, JsonObject request) {
        this.server = server;
        this.target = target;
        this.c = c;
        this.cmd = request.has("cmd") ? request.get("cmd").getAsString()
                : request.has("sessionKey") ? request.get("sessionKey").getAsString() : "";
        this.param = object(request, request.has("param") ? "param" : "params");
        this.base = object(request, request.has("base") ? "base" : "commonParams");
    }

    private static JsonObject object(JsonObject request, String name) {
        JsonElement e = request.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    boolean isAien() {
        return target.startsWith("/aien/");
    }

    boolean isAccount() {
        return target.startsWith("/tools/account/");
    }

    /** A parameter as text, or "" when absent. */
    public String param(String name) {
        JsonElement e = param.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The caller's user id: the base block's userid ("0" or empty before login). */
    public String userId() {
        JsonElement e = base.get("userid");
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public State state() {
        return server.state;
    }

    public Content content() {
        return server.content;
    }
}
