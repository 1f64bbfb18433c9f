package server;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's memory: what each user has. Rights start unpaid; only tests change that. */
public final class State {

    /** A user's rights: VIP end (seconds, 0 = none), points, points packs (oil) and their records. */
    public static final class Rights {
        public long vipEnd;
        public float points;
        public float oil;
        /** What was added and spent, oldest first: {flag "add"/"expend", desc, quantity, timeStr}. */
        public final List<JsonObject> records = new ArrayList<>();

        public boolean isVip() {
            return vipEnd * 1000 > System.currentTimeMillis();
        }
    }

    /** An order the app placed. Nothing here pays it: only a test's own call (MineCommands.payLastOrder). */
    public static final class Order {
        public String tradeNo, userId, productId, platform, fee, coupoid;
        public JsonObject product;
        public long time;
        public boolean paid, unsigned;
    }

    private final Map<String, Rights> rights = new HashMap<>();
    /** What SendAdvice received (feedback, complaints, ratings), oldest first. */
    public final List<JsonObject> advices = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    /** A user's conversation records (id, chatName, startTime, sumScore), oldest first. */
    public synchronized List<JsonObject> records(String userId) {
        return records.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayList<>());
    }
    /** Every order, oldest first. */
    public final List<Order> orders = new ArrayList<>();
    /** The coupon each user was offered (one per user), by user id. */
    public final Map<String, JsonObject> coupons = new HashMap<>();

    /** Accounts by userid, the SMS code last sent to each number, and the last userid given. */
    final Map<String, com.google.gson.JsonObject> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    int lastUserId;
    private final Map<String, WordCommands.Words> words = new HashMap<>();

    /** Chat conversations by requestId: id, chatName, startTime, sumScore and "sentences"; each is also one of records (ChatSocket). */
    public final Map<String, JsonObject> chats = new HashMap<>();

    /** Personal scenes (sceneType sc_05), each with its owner's "userId". */
    public final List<JsonObject> personalScenes = new ArrayList<>();

    public synchronized Rights rights(String userId) {
        return rights.computeIfAbsent(userId == null ? "" : userId, k -> new Rights());
    }

    private final Map<String, Set<String>> collectedPrompts = new HashMap<>();

    /** The ids of the prompts the user has collected. */
    public synchronized Set<String> collectedPrompts(String userId) {
        return collectedPrompts.computeIfAbsent(userId == null ? "" : userId, k -> Collections.synchronizedSet(new HashSet<>()));
    }
    /** A user's word study, word book and notes. */
    public synchronized WordCommands.Words words(String userId) {
        return words.computeIfAbsent(userId, k -> new WordCommands.Words());
    }
    /** The voice-room conversations under way, by task id: {userId, start millis}. */
    public final Map<String, String[]> conversations = new HashMap<>();
    /** The write-stream uses of users without membership, by "userId day". */
    public final Map<String, Integer> streamUses = new HashMap<>();
}
