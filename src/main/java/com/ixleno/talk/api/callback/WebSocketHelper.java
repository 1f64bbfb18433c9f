package com.ixleno.talk.api.callback;

import android.view.View;

import com.ixleno.talk.network.bean.WebSocketInfo;

/**
 * Static methods taking a WebSocketListener plus values shaped like its callbacks, such as an int
 * code and two strings for onError. Every body is empty, so a call has no effect on the listener.
 */
public final class WebSocketHelper {
    public static void notifyStart(WebSocketListener listener) {
    }

    public static void notifyError(WebSocketListener listener, int code, String message, String value) {
    }

    /**
     * Takes an int and a boolean, the same shape as onStatus, but does not forward them.
     */
    public static void notifyToggle(WebSocketListener listener, int status, boolean enabled) {
    }

    public static void notifyStatus(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void notifyItemState(WebSocketListener listener, View view, WebSocketInfo info, boolean selected) {
    }

    public static void notifyClick(WebSocketListener listener, View view, WebSocketInfo info) {
    }

    public static void notifyMessage(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void notifyText(WebSocketListener listener, String text) {
    }
}
