/*
 * notifyStart does nothing; notifySuccess passes only the body to onSuccess, dropping the call
 * handle and request JSON.
 */
package com.ixleno.talk.api.callback;

public final class ResponseCallbackHelper {
    public static void notifyStart(ResponseCallback listener) {
    }

    public static void notifySuccess(ResponseCallback listener, okhttp3.sse.EventSource call, String requestJson, String body) {
        listener.onSuccess(body);
    }
}
