/*
 * A bare WebSocket client pinned to the RFC 6455 protocol draft; every callback is empty, so
 * received messages, closes and errors are silently dropped unless a subclass overrides them.
 */
package com.ixleno.talk.manager;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class Draft6455Client extends WebSocketClient {

    public Draft6455Client (URI serverUri) {
        super( serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }
}
