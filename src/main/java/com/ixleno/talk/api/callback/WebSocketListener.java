package com.ixleno.talk.api.callback;

import android.view.View;

import com.ixleno.talk.network.bean.WebSocketInfo;

/**
 * Receives socket lifecycle events, messages, errors, status and item view events. Every method
 * does nothing unless overridden, so a listener implements only the events it uses.
 */
public interface WebSocketListener {
    default void onOpen(WebSocketInfo request) {
    }

    default void onMessage(String body) {
    }

    default void onClose(WebSocketInfo info) {
    }

    default void onConnected() {
    }

    /**
     * Errors arrive as an int followed by two strings.
     */
    default void onError(int message, String line, String value) {
    }

    default void onStatus(int code, boolean message) {
    }

    default void onItemState(View v, WebSocketInfo info, boolean isSelected) {
    }

    default void onItemClick(View v, WebSocketInfo info) {
    }
}
