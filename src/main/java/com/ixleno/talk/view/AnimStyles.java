/*
 * Window animation style ids. Most are app style resources and one is the platform toast
 * animation. Two are plain values, -1 and 0, that are not style resource ids.
 */
package com.ixleno.talk.view;

import com.ixleno.talk.R;

public interface AnimStyles {

    int leftAnimStyle = R.style.LeftAnimStyle;
    int toastAnimStyle = android.R.style.Animation_Toast;
    int noAnimStyle = -1;
    int scaleAnimStyle = R.style.ScaleAnimStyle;
    int defaultAnimStyle = 0;
    int iosAnimStyle = R.style.IOSAnimStyle;
    int rightAnimStyle = R.style.RightAnimStyle;
    int topAnimStyle = R.style.TopAnimStyle;
    int bottomAnimStyle = R.style.BottomAnimStyle;
}
