/*
 * Static bodies for OnClickBinder. They attach one listener to views given directly or by id. The
 * bindClicks forms pass the host itself as the listener, so taps reach its onClick.
 */
package com.ixleno.talk.view;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

public final class ClickBinderKt {
    public static void trackClick(OnClickBinder delegatingClass, View view) {
        // Reports the click to the auto-track helper with an empty label.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    public static void bindClickListenerByIds(OnClickBinder delegatingClass, View.OnClickListener listener, int... ids) {
        // Each id must resolve in the host's layout; if findViewById returns null,
        // setOnClickListener throws.
        for (int id : ids)
            delegatingClass.findViewById(id).setOnClickListener(listener);
    }

    public static void bindClickListener(OnClickBinder delegatingClass, View.OnClickListener listener, View... views) {
        for (View view : views)
            view.setOnClickListener(listener);
    }

    public static void bindClicks(OnClickBinder delegatingClass, View... views) {
        delegatingClass.bindClickListener(delegatingClass, views);
    }

    public static void bindClicksByIds(OnClickBinder delegatingClass, int... ids) {
        delegatingClass.bindClickListenerByIds(delegatingClass, ids);
    }
}
