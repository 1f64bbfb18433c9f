/*
 * Static methods that take a chat listener with a message, or with a result and its request id;
 * both bodies are empty, so calls have no effect.
 */
package com.ixleno.talk.manager;

public final class ChatNotifier {

    public static void sendFailure(ChatWebSocketManager.ChatListener listener, String errorMessage) {
    }

    public static void sendResult(ChatWebSocketManager.ChatListener listener, String result, String requestId) {
    }
}
