/*
 * Handle exposing only cancel(), so holders can stop it but not inspect it.
 */
package com.ixleno.talk.api.callback;

public interface HttpCall {
    void cancel();
}
