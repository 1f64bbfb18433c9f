package server;

import java.util.HashMap;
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

    /** Accounts by userid, the SMS code last sent to each number, and the last userid given. */
    final Map<String, com.google.gson.JsonObject> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    int lastUserId;

    public synchronized Rights rights(String userId) {
        return rights.computeIfAbsent(userId == null ? "" : userId, k -> new Rights());
    }
}
