/*
 * Callback contract for success text, failure message and named event results.
 */
package com.ixleno.talk.api.callback;

public interface ApiCallback {
    void onSuccess(String result);
    void onFailed(String message);
    void onEvent(String event, String result);
}
