package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;

/** What the app's start and the Home tab load: flags, dict lists, scenes, roles, prompts and their collection, rights. */
final class HomeCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("GrayControl", HomeCommands::grayControl);
        handlers.put("getDictList", HomeCommands::dictList);
        handlers.put("getSceneList", HomeCommands::sceneList);
        handlers.put("getRoleList", HomeCommands::roleList);
        handlers.put("getPromptList", HomeCommands::promptList);
        handlers.put("GetUserRight", HomeCommands::userRight);
        handlers.put("collectPrompt", c -> collect(c, true));
        handlers.put("cancelCollect", c -> collect(c, false));
    }

    /** The flag map (a flat answer), stamped with the server's time, its media paths (equityPicUrl) URLs of this server's file store. */
    private static Object grayControl(Command c) {
        JsonObject flags = c.content().get("gray").getAsJsonObject();
        flags.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray list = new JsonArray();
        list.add(flags);
        withFileUrls(c, list);
        return flags;
    }

    /** A number among the flags (gray.json), e.g. getFreeChatNum. */
    static int flag(Content content, String name) {
        return number(content.get("gray").getAsJsonObject().get(name).getAsString(), 0);
    }

    /** The dictionary named by "query" (level_code, scene_code, write_code, ...). */
    private static Object dictList(Command c) throws ApiError {
        JsonElement list = c.content().get("dicts").getAsJsonObject().get(c.param("query"));
        if (list == null) {
            throw new ApiError("400", "unknown dictionary " + c.param("query"));
        }
        return list;
    }

    /** One page of the scenes of the category in "query" (all when empty): {records, total}. */
    private static Object sceneList(Command c) {
        String query = c.param("query");
        JsonArray matching = new JsonArray();
        JsonArray scenes = c.content().get("scenes").getAsJsonArray();
        synchronized (c.state()) {
            c.state().personalScenes.stream().filter(s -> s.get("userId").getAsString().equals(c.userId())).forEach(scenes::add);
        }
        for (JsonElement e : withFileUrls(c, scenes)) {
            if (query.isEmpty() || query.equals(e.getAsJsonObject().get("sceneType").getAsString())) {
                matching.add(e);
            }
        }
        int size = number(c.param("pagesize"), 14);
        int page = Math.max(1, number(c.param("currentpage"), 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", String.valueOf(matching.size()));
        return data;
    }

    /** The roles, their media paths as URLs of this server's file store, each with the audio of its greeting. */
    private static Object roleList(Command c) {
        JsonArray roles = withFileUrls(c, c.content().get("roles").getAsJsonArray());
        for (JsonElement e : roles) {
            e.getAsJsonObject().addProperty("greetTts", WordCommands.speech(c, e.getAsJsonObject().get("greeting").getAsString()));
        }
        return roles;
    }

    /** The list with each media path ("/files/...") in its entries made a URL of this server's file store. */
    private static JsonArray withFileUrls(Command c, JsonArray list) {
        for (JsonElement e : list) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsString().startsWith("/files/")) {
                    field.setValue(new JsonPrimitive(c.server.baseUrl() + field.getValue().getAsString()));
                }
            }
        }
        return list;
    }

    /** The prompts of "category" (all when empty), each marked with whether the caller collected it. */
    private static Object promptList(Command c) {
        String category = c.param("category");
        JsonArray prompts = new JsonArray();
        for (JsonElement e : c.content().get("prompts").getAsJsonArray()) {
            JsonObject prompt = e.getAsJsonObject();
            if (category.isEmpty() || category.equals(prompt.get("category").getAsString())) {
                prompt.addProperty("collected", c.state().collectedPrompts(c.userId()).contains(prompt.get("id").getAsString()) ? "1" : "0");
                prompts.add(prompt);
            }
        }
        return prompts;
    }

    /** Adds the prompt "id" to the logged-in caller's collection, or takes it out. */
    private static Object collect(Command c, boolean add) throws ApiError {
        if (c.userId().isEmpty() || "0".equals(c.userId())) {
            throw new ApiError("401", "请先登录");
        }
        boolean known = false;
        for (JsonElement e : c.content().get("prompts").getAsJsonArray()) {
            known |= c.param("id").equals(e.getAsJsonObject().get("id").getAsString());
        }
        if (!known) {
            throw new ApiError("400", "no prompt " + c.param("id"));
        }
        Set<String> collected = c.state().collectedPrompts(c.userId());
        if (add) {
            collected.add(c.param("id"));
        } else {
            collected.remove(c.param("id"));
        }
        return "";
    }

    /** The caller's rights: VIP status and end time, and points (as a sellgroup 3 entry). */
    private static Object userRight(Command c) {
        State.Rights rights = c.state().rights(c.userId());
        JsonObject data = new JsonObject();
        data.addProperty("vipstatus", rights.isVip() ? "1" : "0");
        data.addProperty("vipendtime", rights.vipEnd > 0 ? MineCommands.time(rights.vipEnd * 1000) : "");
        data.addProperty("remainingPoints", rights.points);
        JsonArray detail = new JsonArray();
        if (rights.points > 0 || rights.oil > 0) {
            JsonObject points = new JsonObject();
            points.addProperty("sellgroup", "3");
            points.addProperty("remainingfree", "0");
            points.addProperty("remainingquantity", String.valueOf(rights.points));
            points.addProperty("oil", String.valueOf(rights.oil));
            detail.add(points);
        }
        data.add("numberdetail", detail);
        return data;
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
