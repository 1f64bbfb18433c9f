package com.ixleno.talk.config;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;

/**
 * The customer-service SDK's handler for event type 5. It lets the SDK carry on with the event.
 */
public class UnicornCustomEvent implements UnicornEventBase<Object> {
    public UnicornCustomEvent(Context context) {
    }

    @Override
    public void onEvent(Object event, Context context, EventCallback<Object> callback) {
        if (callback != null) {
            callback.onProcessEventSuccess(event);
        }
    }
}
