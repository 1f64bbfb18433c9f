/*
 * Static methods taking a RequestListener and values shaped like its callbacks, from a start
 * notice to an error code or call handle; every body is empty, so none of them invokes the
 * listener.
 */
package com.ixleno.talk.api.callback;

import java.util.List;

public final class EventListenerHelper {
    public static void notifyStart(RequestListener listener) {
    }

    public static void notifyFinished(RequestListener listener) {
    }

    public static void notifyEvent(RequestListener listener, String message, String action, String value) {
    }

    public static void notifyError(RequestListener listener, int code, String message) {
    }

    public static void notifyList(RequestListener listener, String info, List list, String message) {
    }

    public static void notifyCallback(RequestListener listener, okhttp3.sse.EventSource call, String message) {
    }
}
