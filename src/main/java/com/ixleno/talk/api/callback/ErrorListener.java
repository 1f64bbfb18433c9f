package com.ixleno.talk.api.callback;

/**
 * Gets a URL and an integer error code.
 */
public interface ErrorListener {
    void onError(String url, int errorCode);
}
