/*
 * Collects binary WebSocket frames into one growing list of bytes. Text frames, open and close are
 * ignored, and errors only have their stack trace printed. Callers read what has built up through
 * getReceivedBytes.
 */
package com.ixleno.talk.manager;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class ByteStreamClient extends WebSocketClient {
    /**
     * Never cleared by this class, so bytes from every binary frame since construction pile up
     * here in arrival order, and getReceivedBytes hands out this same list.
     */
    private List<Byte> receivedBytes = new ArrayList<>();

    public ByteStreamClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {}

    @Override
    public void onMessage(String message) {}

    @Override
    public void onMessage(ByteBuffer bytes) {
        // the first byte of each frame is skipped
        for (int i = 1; i < bytes.array().length; i++) {
            receivedBytes.add(bytes.array()[i]);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {}

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }

    public List<Byte> getReceivedBytes() {
        return receivedBytes;
    }
}
