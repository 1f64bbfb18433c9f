package com.ixleno.talk.api.callback;

import java.util.List;

/**
 * Listener for start, failure, events, errors, lists and calls.
 */
public interface RequestListener {
    void onStart();

    void onFailed();

    void onEvent(String msg, String act, String code);

    void onError(int code, String msg);

    void onList(String url, List<String> list, String path);

    void onCallback(AIaOOvA8.O88AO8i8IvC.CiaCv call, String json);
}
