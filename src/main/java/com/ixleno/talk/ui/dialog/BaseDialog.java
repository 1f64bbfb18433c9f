/*
 * Builds a dialog from a layout. The Builder inflates the content at once, so findViewById and
 * setOnClickListener can be used before show. show creates the dialog on its first call and
 * applies the stored settings to the dialog and its window. Setters return B, so subclasses of
 * Builder can chain their own methods.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.ixleno.talk.R;

/**
 * A dialog put together by its Builder: a content layout, its placement and animation, and click
 * listeners by view id that are handed the dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Activity activity) {
        super(activity, R.style.DialogStyle);
    }

    public interface OnClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    /**
     * B is the concrete builder type, and self casts to it unchecked, so a subclass must name
     * itself as B.
     */
    public static class Builder<B extends Builder<?>> {
        private final Activity activity;
        private View contentView;
        private int gravity = Gravity.CENTER;
        private int animStyle;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private BaseDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // The throwaway FrameLayout parent lets the root's XML layout params apply without
            // attaching the view. Calling this again replaces the view, and listeners set on the
            // old view no longer matter.
            contentView = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
            return self();
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return self();
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public B setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return self();
        }

        public <V extends View> V findViewById(int id) {
            // Null before setContentView.
            return contentView == null ? null : contentView.findViewById(id);
        }

        public B setOnClickListener(int id, OnClickListener listener) {
            View view = findViewById(id);
            // An id that is not in the content is skipped silently.
            if (view != null) {
                // The dialog field is read when the click happens, not now, so listeners may be
                // registered before show has built the dialog.
                view.setOnClickListener(v -> listener.onClick(dialog, v));
            }
            return self();
        }

        public BaseDialog show() {
            // Settings are applied only when the dialog is first built. Setters called after the
            // first show never reach it, and later show calls reuse the same dialog.
            if (dialog == null) {
                dialog = new BaseDialog(activity);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Full screen width, with height following the content.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(gravity);
                    // 0 keeps the window animation of DialogStyle.
                    if (animStyle != 0) {
                        window.setWindowAnimations(animStyle);
                    }
                }
            }
            dialog.show();
            return dialog;
        }
    }
}
