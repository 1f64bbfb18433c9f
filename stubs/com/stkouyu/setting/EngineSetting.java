// Stand-in for the stkouyu engine's settings: holds the init listener.
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

/**
 * Lazily made shared instance, context unused, holds the init listener.
 */
public class EngineSetting {
    private static EngineSetting instance;
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) instance = new EngineSetting();
        return instance;
    }

    public void setOnInitEngineListener(OnInitEngineListener listener) {
        onInitEngineListener = listener;
    }

    public OnInitEngineListener getOnInitEngineListener() {
        return onInitEngineListener;
    }
}
