package com.ixleno.talk.api.callback;

import java.util.List;

/**
 * Listener for start, failure, events, errors, lists and calls. Events, errors and lists do
 * nothing unless overridden.
 */
public interface RequestListener {
    void onStart();

    void onFailed();

    default void onEvent(String msg, String act, String code) {
    }

    default void onError(int code, String msg) {
    }

    default void onList(String url, List<String> list, String path) {
    }

    void onCallback(okhttp3.sse.EventSource call, String json);
}
