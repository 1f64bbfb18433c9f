package com.ixleno.talk.api.callback;

/**
 * Gets a tapped word and its index.
 */
public interface ErrorListener {
    void onError(String word, int index);
}
