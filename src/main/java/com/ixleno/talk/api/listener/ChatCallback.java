package com.ixleno.talk.api.listener;

import android.view.View;

import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.network.bean.WebSocketInfo;

/**
 * The chat screen's view of a WebSocketListener: the managers' events arrive under the names the
 * chat screen uses (onError as onResult, onConnected as onStart, onStatus as onTipToggle,
 * onItemState as onPlayClick, onClose as onMessage). An implementer overrides only what it needs.
 */
public interface ChatCallback extends WebSocketListener {

    default void onResult(int code, String first, String second) {
    }

    default void onStart() {
    }

    default void onTipToggle(int position, boolean isSpeaker) {
    }

    default void onPlayClick(View view, WebSocketInfo info, boolean currentlyPlaying) {
    }

    default void onMessage(WebSocketInfo info) {
    }

    @Override
    default void onError(int code, String first, String second) {
        onResult(code, first, second);
    }

    @Override
    default void onConnected() {
        onStart();
    }

    @Override
    default void onStatus(int code, boolean flag) {
        onTipToggle(code, flag);
    }

    @Override
    default void onItemState(View v, WebSocketInfo info, boolean isSelected) {
        onPlayClick(v, info, isSelected);
    }

    @Override
    default void onClose(WebSocketInfo info) {
        onMessage(info);
    }

    @Override
    default void onOpen(WebSocketInfo request) {
    }

    @Override
    default void onMessage(String body) {
    }

    @Override
    default void onItemClick(View v, WebSocketInfo info) {
    }
}
