package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own back-end, which can't be had here. One small server on 127.0.0.1
 * answers all of its families: Speak (/speak/...), Power (/biz/...), the /aien family behind
 * ApiClient, the account API, the writing stream (SSE, c=18050), the chat WebSocket, the file
 * store that uploads go to and the recogniser (/asr). Point the app at it with the system property talk.host (AppConfig).
 *
 * It undoes the request cipher the app's interceptors apply, dispatches on the body's "cmd" and
 * answers in the envelope each family's NetworkRequests helper reads. State (users, rights, ...)
 * lives in {@link State}, content comes from the data files in stubs/server/data. Each area adds
 * its commands in a class of its own, registered in {@link #HANDLERS}.
 */
public final class BackendServer {

    /** One command: returns the payload, or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Command command) throws ApiError;
    }

    /** Every command by name; one register call per area. */
    static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HomeCommands.register(HANDLERS);
        UploadCommands.register(HANDLERS);
        ChatCommands.register(HANDLERS);
        SupportCommands.register(HANDLERS);
        AccountCommands.register(HANDLERS);
        MineCommands.register(HANDLERS);
        WordCommands.register(HANDLERS);
        FindCommands.register(HANDLERS);
    }

    static final Gson GSON = new Gson();
    private static BackendServer running;

    final State state = new State();
    final Content content = new Content();
    private final ServerSocket serverSocket;
    private final String baseUrl;

    private BackendServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        baseUrl = "http://127.0.0.1:" + serverSocket.getLocalPort();
        Thread acceptor = new Thread(this::acceptLoop, "backend-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once per process on a free port; returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running.baseUrl;
    }

    static BackendServer get() {
        start();
        return running;
    }

    /** Test hook: makes the user a VIP until the given time (seconds), or takes it away (0). */
    public static void setVip(String userId, long vipEndSeconds) {
        get().state.rights(userId).vipEnd = vipEndSeconds;
    }

    /** Test hook: what the stand-in holds (read it; rights change only through setVip and addPoints). */
    public static State state() {
        return get().state;
    }

    /** Test hook: the user's points. */
    public static float points(String userId) {
        return get().state.rights(userId).points;
    }

    /** Test hook: adds points to the user's rights. */
    public static void addPoints(String userId, float points) {
        get().state.rights(userId).points += points;
        MineCommands.record(get().state.rights(userId), "add", "会员积分", points);
    }

    /** Test hook: the SMS code last sent to the number and not yet used, or null. */
    public static String lastCode(String phone) {
        synchronized (get().state) {
            return get().state.codes.get(phone);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "backend-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            if (target.startsWith(SpeechTranslation.PATH)) {
                SpeechTranslation.serve(headers, in, out);
                return;
            }
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                ChatSocket.serve(this, target, headers, in, out);
                return;
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = readFully(in, length);
            if (target.startsWith("/files/")) {
                files(method, target, body, out);
                return;
            }
            if (target.startsWith("/asr")) {
                String link = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("file_link").getAsString();
                respond(out, 200, "application/json", GSON.toJson(UploadCommands.recognise(file(link), "语音%.1f秒")));
                return;
            }
            String c = urlValue(target, "c");
            String a = urlValue(target, "a");
            String t = urlValue(target, "t");
            String plain = decrypt(new String(body, StandardCharsets.UTF_8), c, a, t);
            if (plain == null) {
                respond(out, 400, "text/plain", "body not readable");
                return;
            }
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            Command command = new Command(this, target, c, request);
            if ("18050".equals(c)) {
                WriteStream.serve(command, out);
                return;
            }
            respond(out, 200, "application/json", GSON.toJson(answer(command)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs the command and wraps its payload in the envelope of the request's family. */
    JsonObject answer(Command command) {
        JsonObject reply = new JsonObject();
        Handler handler = HANDLERS.get(command.cmd);
        try {
            if (handler == null) {
                throw new ApiError("404", "unknown command " + command.cmd);
            }
            JsonElement payload = GSON.toJsonTree(handler.handle(command));
            if (command.isAien() || command.isAccount()) {
                // status/descinfo family: the payload's fields stand at the top level
                reply.addProperty("status", "0");
                reply.addProperty("code", "0");
                reply.addProperty("descinfo", "");
                if (payload.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : payload.getAsJsonObject().entrySet()) {
                        reply.add(e.getKey(), e.getValue());
                    }
                } else {
                    reply.add("data", payload);
                }
            } else {
                reply.addProperty("code", "0");
                reply.addProperty("message", "");
                reply.addProperty("msg", "");
                reply.add("data", payload);
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("status", e.code);
            reply.addProperty("message", e.getMessage());
            reply.addProperty("msg", e.getMessage());
            reply.addProperty("descinfo", e.getMessage());
        }
        return reply;
    }

    private final Map<String, byte[]> files = new HashMap<>();

    /** The file store uploads go to: PUT stores, GET serves (else the media in data/files). */
    private void files(String method, String target, byte[] body, OutputStream out) throws IOException {
        synchronized (files) {
            if ("PUT".equals(method) || "POST".equals(method)) {
                files.put(target, body);
                respond(out, 200, "application/json", "{\"code\":\"0\",\"url\":\"" + baseUrl + target + "\"}");
            } else if (files.containsKey(target)) {
                respond(out, 200, "application/octet-stream", files.get(target));
            } else if (content.file(target) != null) {
                respond(out, 200, "application/octet-stream", content.file(target));
            } else {
                respond(out, 404, "text/plain", "not found");
            }
        }
    }

    /** The stored file at this server's URL (empty when there is none). */
    byte[] file(String url) {
        synchronized (files) {
            return files.getOrDefault(url.substring(Math.min(url.length(), baseUrl.length())), new byte[0]);
        }
    }

    /** Keeps a file the server made itself; answers its URL. */
    String putFile(String path, byte[] data) {
        synchronized (files) {
            files.put(path, data);
        }
        return baseUrl + path;
    }

    String baseUrl() {
        return baseUrl;
    }

    /** The value after "name=" in the path or query, up to the next '&' (as the interceptor reads it). */
    static String urlValue(String target, String name) {
        int at = target.indexOf(name + "=");
        while (at > 0 && Character.isLetterOrDigit(target.charAt(at - 1))) {
            at = target.indexOf(name + "=", at + 1);
        }
        if (at < 0) {
            return "";
        }
        int end = target.indexOf('&', at);
        String value = target.substring(at + name.length() + 1, end < 0 ? target.length() : end);
        // query values reach the cipher decoded, path values as sent
        int query = target.indexOf('?');
        return query >= 0 && at > query ? java.net.URLDecoder.decode(value, StandardCharsets.UTF_8) : value;
    }

    /** Undoes AesCipherUtil.encrypt(body, c, a, t): AES/CBC, key c+a+t padded to 32, IV from SHA-256(t+c+a). */
    static String decrypt(String body, String c, String a, String t) {
        try {
            String combined = c + a + t;
            String key = combined.length() >= 32 ? combined.substring(0, 32) : String.format("%-32s", combined).replace(' ', '0');
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((t + c + a).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static void respond(OutputStream out, int status, String type, String body) throws IOException {
        respond(out, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b == '\n') {
                return line.toString("UTF-8").replace("\r", "");
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString("UTF-8");
    }

    static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return data;
    }
}
