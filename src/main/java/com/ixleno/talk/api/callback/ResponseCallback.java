/*
 * AccountApi calls only onSuccess and onFailed of this callback, always on the main thread.
 */
package com.ixleno.talk.api.callback;

public interface ResponseCallback {
    void onStart();

    void onFailed();

    void onEvent(okhttp3.sse.EventSource call, String json, String body);

    void onSuccess(String body);
}
