package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's memory: what each user has. Rights start unpaid; only tests change that. */
public final class State {

    /** A user's rights: VIP end (seconds, 0 = none) and points. */
    public static final class Rights {
        public long vipEnd;
        public float points;

        public boolean isVip() {
            return vipEnd * 1000 > System.currentTimeMillis();
        }
    }

    private final Map<String, Rights> rights = new HashMap<>();
    /** What SendAdvice received (feedback, complaints, ratings), oldest first. */
    public final List<JsonObject> advices = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    /** A user's conversation records (id, chatName, startTime, sumScore), oldest first. */
    public synchronized List<JsonObject> records(String userId) {
        return records.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayList<>());
    }

    public synchronized Rights rights(String userId) {
        return rights.computeIfAbsent(userId == null ? "" : userId, k -> new Rights());
    }
}
