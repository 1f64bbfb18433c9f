/*
 * Static methods taking an ItemListener, a position and optionally a view; both bodies are empty.
 */
package com.ixleno.talk.api.callback;

import android.view.View;

public final class ItemListenerHelper {
    public static void notifyIndexChanged(ItemListener listener, int position) {
    }

    public static void notifyItemClick(ItemListener listener, View view, int position) {
    }
}
