package com.ixleno.talk.api.callback;

/**
 * AccountApi calls onSuccess with the raw response body, and calls onFailed, always on the main
 * thread.
 */
public interface ResponseCallback {
    void onStart();

    void onFailed();

    void onEvent(AIaOOvA8.O88AO8i8IvC.CiaCv call, String json, String body);

    void onSuccess(String url);
}
