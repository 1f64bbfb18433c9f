/*
 * Delivers a string-to-string map result, or an error message on failure.
 */
package com.ixleno.talk.api.callback;

import java.util.HashMap;

public interface MapResultCallback {
    void onResult(HashMap<String, String> result);
    void onFailure(String error);
}
