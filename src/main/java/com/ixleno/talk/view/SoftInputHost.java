/*
 * Keyboard contract for screens: detect a touch outside an EditText, show, hide or toggle the
 * input method, and keep it hidden for an Activity.
 */
package com.ixleno.talk.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public interface SoftInputHost {

    /**
     * 点击EditText之外隐藏输入法
     */
    boolean isTouchOutsideEditText(View v, MotionEvent event);

    /**
     * 动态隐藏软键盘(隐藏输入法)
     */
    void hideSoftInput(View v);

    /**
     * 显示或隐藏输入法
     */
    void toggleSoftInput(View view);

    /**
     * 显示输入法
     */
    void showSoftInput(View view);

    /**
     * 设置软键盘始终隐藏
     */
    void adjustSoftInput(Activity activity);
}
