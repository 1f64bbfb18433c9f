/*
 * Single-method callback receiving an integer index through onProgress.
 */
package com.ixleno.talk.api.callback;

public interface CountListener {
    void onProgress(int idx);
}
