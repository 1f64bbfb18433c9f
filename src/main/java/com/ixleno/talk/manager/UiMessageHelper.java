/*
 * Static methods that take a WordBookManager.WordCallback, alone or with a message or int code;
 * every body is empty, so calls have no effect.
 */
package com.ixleno.talk.manager;

public final class UiMessageHelper {

    public static void showDefault(final WordBookManager.WordCallback callback) {
    }

    public static void showLoading(final WordBookManager.WordCallback callback) {
    }

    public static void showText(final WordBookManager.WordCallback callback, final String message) {
    }

    public static void showCode(final WordBookManager.WordCallback callback, final int code) {
    }
}
