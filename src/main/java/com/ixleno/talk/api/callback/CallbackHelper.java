/*
 * Static methods taking an ApiCallback; both bodies are empty, so nothing reaches the listener.
 */
package com.ixleno.talk.api.callback;

public final class CallbackHelper {
    public static void notifySuccess(ApiCallback listener, String body) {
    }

    public static void notifyFailure(ApiCallback listener, String code, String message) {
    }
}
