/*
 * Static event hooks that take a chat listener plus an event name, optionally with a value string.
 */
package com.ixleno.talk.manager;

public final class PlaceholderHelper {

    public static void logEventWithValue(ChatSocketManager.ChatListener listener, String event, String value) {
        // No-op.
    }

    public static void logEvent(ChatSocketManager.ChatListener listener, String name) {
        // No-op.
    }
}
