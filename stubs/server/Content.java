package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The stand-in's content: the JSON files in stubs/server/data (source tree, or server/data on the classpath). */
public final class Content {
    private final Map<String, JsonElement> cache = new HashMap<>();

    public synchronized JsonElement get(String name) {
        return cache.computeIfAbsent(name, Content::load).deepCopy();
    }

    /** A media file under data/files (the path after /files/), or null. */
    public byte[] file(String target) {
        String name = "files/" + target.substring("/files/".length());
        try {
            File file = new File("stubs/server/data/" + name);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            try (InputStream in = Content.class.getResourceAsStream("/server/data/" + name)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static JsonElement load(String name) {
        try {
            File file = new File("stubs/server/data/" + name + ".json");
            if (file.exists()) {
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            try (InputStream in = Content.class.getResourceAsStream("/server/data/" + name + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("no data file " + name);
                }
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
