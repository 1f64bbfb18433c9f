package com.ixleno.talk.api.callback;

import java.util.List;

/**
 * Listener for start, event, list and key/value updates; all but onStart do nothing unless
 * overridden.
 */
public interface ChatEventListener {
    void onStart(String url);
    default void onEvent(String id, String name, String code, String msg) {
    }
    default void onList(String id, List<String> list) {
    }
    default void onPair(String key, String val) {
    }
}
