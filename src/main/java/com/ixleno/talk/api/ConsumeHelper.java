/*
 * Keeps a Context and declares a listener that reports a consume result as either a ConsumeInfo or
 * an error string.
 */
package com.ixleno.talk.api;

import android.content.Context;

import com.ixleno.talk.network.bean.ConsumeInfo;

public class ConsumeHelper {
    Context context;

    public ConsumeHelper(Context context) {
        this.context = context;
    }

    public void consume(ConsumeListener consumeListener) {

    }

    public interface ConsumeListener {
        void onConsumed(ConsumeInfo consumeInfo);
        void onFailed(String error);
    }
}
