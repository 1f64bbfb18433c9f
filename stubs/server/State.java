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
    private final Map<String, WordCommands.Words> words = new HashMap<>();

    public synchronized Rights rights(String userId) {
        return rights.computeIfAbsent(userId == null ? "" : userId, k -> new Rights());
    }

    /** A user's word study, word book and notes. */
    public synchronized WordCommands.Words words(String userId) {
        return words.computeIfAbsent(userId, k -> new WordCommands.Words());
    }
}
