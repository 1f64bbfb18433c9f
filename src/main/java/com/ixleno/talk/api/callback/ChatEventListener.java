package com.ixleno.talk.api.callback;

import java.util.List;

/**
 * Listener for start, event, list and key/value updates.
 */
public interface ChatEventListener {
    void onStart(String url);
    void onEvent(String id, String name, String code, String msg);
    void onList(String id, List<String> list);
    void onPair(String key, String val);
}
