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

    public synchronized Rights rights(String userId) {
        return rights.computeIfAbsent(userId == null ? "" : userId, k -> new Rights());
    }

    /** The voice-room conversations under way, by task id: {userId, start millis}. */
    public final Map<String, String[]> conversations = new HashMap<>();
}
