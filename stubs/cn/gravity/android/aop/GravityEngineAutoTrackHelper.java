// Stand-in for Gravity Engine's auto-track hooks (cn.gravity.android.aop): a no-op, analytics only.
package cn.gravity.android.aop;

import android.content.DialogInterface;
import android.view.View;

public class GravityEngineAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, String extra) {
    }

    public static void trackListView(Object parent, View view, int position) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }
}
