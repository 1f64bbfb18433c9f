package server;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

    private final Map<String, Set<String>> collectedPrompts = new HashMap<>();

    /** The ids of the prompts the user has collected. */
    public synchronized Set<String> collectedPrompts(String userId) {
        return collectedPrompts.computeIfAbsent(userId == null ? "" : userId, k -> Collections.synchronizedSet(new HashSet<>()));
    }
}
