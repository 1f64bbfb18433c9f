package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * The Find tab's learning resources (data/find.json) and the voice room's conversation: the room a
 * user gets, and the start and end of the AI's conversation in it. Talking time is bought with
 * points (RATE a minute, for members only); ending a conversation spends the minutes it lasted.
 */
final class FindCommands {
    /** Points a minute of voice-room conversation costs. */
    static final int RATE = 15;
    /** The audio-room application the rooms belong to. */
    static final String SDK_APP_ID = "1400000001";

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("getResourcePage", FindCommands::resourcePage);
        handlers.put("getRoomConfig", FindCommands::roomConfig);
        handlers.put("startConversation", FindCommands::startConversation);
        handlers.put("endConversation", FindCommands::endConversation);
    }

    /** {currentpage, pagesize, query}: one page of the resources of category "query", each with its page's address. */
    private static Object resourcePage(Command c) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.content().get("find").getAsJsonObject().getAsJsonArray("resources")) {
            JsonObject resource = e.getAsJsonObject();
            if (resource.get("category").getAsString().equals(c.param("query"))) {
                resource.addProperty("url", c.server.baseUrl() + "/files/find/" + resource.get("id").getAsString() + ".html");
                matching.add(resource);
            }
        }
        int size = HomeCommands.number(c.param("pagesize"), 10);
        int from = (Math.max(1, HomeCommands.number(c.param("currentpage"), 1)) - 1) * size;
        JsonArray records = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + size); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", String.valueOf(matching.size()));
        return data;
    }

    /** The caller's room and the talking time its points buy (none without membership). */
    private static Object roomConfig(Command c) throws ApiError {
        String roomUser = roomUser(c);
        JsonObject data = new JsonObject();
        data.addProperty("sdkAppId", SDK_APP_ID);
        data.addProperty("roomId", roomId(roomUser));
        data.addProperty("userId", roomUser);
        data.addProperty("userSig", Base64.getEncoder().encodeToString((SDK_APP_ID + ":" + roomUser).getBytes(StandardCharsets.UTF_8)));
        data.addProperty("remainingSeconds", remainingSeconds(c.state().rights(c.userId())));
        return data;
    }

    /** {roomid}: starts the AI's conversation in the caller's own room, while it has time left. */
    private static Object startConversation(Command c) throws ApiError {
        String roomId = roomId(roomUser(c));
        if (!roomId.equals(c.param("roomid"))) {
            throw new ApiError("400", "房间不存在: " + c.param("roomid"));
        }
        if (remainingSeconds(c.state().rights(c.userId())) <= 0) {
            throw new ApiError("SL-200400", "对话时长已用完，请购买积分");
        }
        String taskId = UUID.randomUUID().toString();
        synchronized (c.state()) {
            c.state().conversations.put(taskId, new String[]{c.userId(), String.valueOf(System.currentTimeMillis())});
        }
        JsonObject data = new JsonObject();
        data.addProperty("taskId", taskId);
        data.addProperty("sessionId", roomId + "-" + taskId.substring(0, 8));
        data.addProperty("welcomeMessage", "Hi! Welcome to room " + roomId + ". What would you like to talk about?");
        return data;
    }

    /** {taskid, sdkAppId}: ends the caller's conversation and spends the points for the minutes it lasted. */
    private static Object endConversation(Command c) throws ApiError {
        JsonObject data = new JsonObject();
        synchronized (c.state()) {
            String[] task = c.state().conversations.get(c.param("taskid"));
            if (task == null || !task[0].equals(c.userId()) || !SDK_APP_ID.equals(c.param("sdkAppId"))) {
                throw new ApiError("400", "没有这个对话: " + c.param("taskid"));
            }
            c.state().conversations.remove(c.param("taskid"));
            long seconds = (System.currentTimeMillis() - Long.parseLong(task[1]) + 999) / 1000;
            State.Rights rights = c.state().rights(c.userId());
            rights.points = Math.max(0, rights.points - seconds * RATE / 60f);
            data.addProperty("seconds", seconds);
        }
        return data;
    }

    private static int remainingSeconds(State.Rights rights) {
        return rights.isVip() ? (int) (rights.points * 60 / RATE) : 0;
    }

    /** The caller's id in the audio room; only a signed-in user has one. */
    private static String roomUser(Command c) throws ApiError {
        if (c.userId().isEmpty() || "0".equals(c.userId())) {
            throw new ApiError("401", "请先登录");
        }
        return "user_" + c.userId();
    }

    /** Each user's own room, a number as the audio room wants. */
    private static String roomId(String roomUser) {
        return String.valueOf(100000 + (roomUser.hashCode() & 0x7fffffff) % 900000);
    }
}
