/*
 * Static methods taking a ChatEventListener and event values; every body is empty, so a call
 * reaches no listener method, and notifyList takes a raw List.
 */
package com.ixleno.talk.api.callback;

import java.util.List;

public final class ChatEventHelper {
    public static void notifyStart(ChatEventListener listener, String url) {
    }

    public static void notifyEvent(ChatEventListener listener, String message, String body) {
    }

    public static void notifyResult(ChatEventListener listener, String id, String name, String group, String message) {
    }

    public static void notifyList(ChatEventListener listener, String info, List annotations) {
    }
}
