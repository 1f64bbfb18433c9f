package com.ixleno.talk.api.callback;

import android.view.View;

import com.ixleno.talk.network.bean.WebSocketInfo;

/**
 * Receives socket lifecycle events, messages, errors, status and item view events.
 */
public interface WebSocketListener {
    void onOpen(WebSocketInfo request);

    void onMessage(String body);

    void onClose(WebSocketInfo info);

    void onConnected();

    /**
     * Errors arrive as an int followed by two strings.
     */
    void onError(int message, String line, String value);

    void onStatus(int code, boolean message);

    void onItemState(View v, WebSocketInfo info, boolean isSelected);

    void onItemClick(View v, WebSocketInfo info);
}
