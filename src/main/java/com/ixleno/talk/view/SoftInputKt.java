/*
 * Static bodies for SoftInputHost. Each finds the InputMethodManager through the view's context
 * and returns quietly when the view or the manager is null.
 */
package com.ixleno.talk.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘控制
 */
public final class SoftInputKt {

    public static boolean isTouchOutsideEditText(SoftInputHost delegatingClass, View v, MotionEvent event) {
        // Only an EditText counts; for null or any other view, the touch is never treated as
        // outside.
        if (v == null || !(v instanceof EditText)) return false;

        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        // Bounds are in window coordinates and the comparisons are strict, so a touch on the exact
        // edge counts as outside. An EditText at (100, 200) sized 300×80 spans to (400, 280), so a
        // touch at (50, 250) returns true.
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    /**
     * Hides the keyboard even when showSoftInput opened it with SHOW_FORCED.
     */
    public static void hideSoftInput(SoftInputHost delegatingClass, View v) {
        if (v == null) return;
        // 获得InputMethodManager对象
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void toggleSoftInput(SoftInputHost delegatingClass, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Flips the keyboard between shown and hidden with no flags; the view only supplies the
        // context.
        imm.toggleSoftInput(0, 0);
    }

    public static void showSoftInput(SoftInputHost delegatingClass, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // SHOW_FORCED keeps the keyboard up until something explicitly hides it.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void adjustSoftInput(SoftInputHost delegatingClass, Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
