/*
 * Receives a selected position, and a click with its view and position.
 */
package com.ixleno.talk.api.callback;

import android.view.View;

public interface ItemListener {
    void onItemSelected(int position);
    void onItemClick(View v, int pos);
}
