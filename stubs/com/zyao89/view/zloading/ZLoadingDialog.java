// Stand-in for ZLoading's ZLoadingDialog: a plain dialog with a spinner and a hint text.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private final LinearLayout panel;
    private final ProgressBar spinner;
    private final TextView hint;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int backgroundColor = 0x80000000;

    public ZLoadingDialog(Context context) {
        this.context = context;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        panel.addView(spinner);
        panel.addView(hint);
    }

    /**
     * This stub ignores the type and always shows a plain ProgressBar, while ZLoading draws the
     * animation chosen by the type.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hint.setText(text);
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hint.setTextSize(size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hint.setTextColor(color);
        return this;
    }

    /**
     * This stub ignores the value, while ZLoading uses it to change how long the animation takes.
     */
    public ZLoadingDialog setDurationTime(double percent) {
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Clicks on the loading panel go to this listener. */
    public ZLoadingDialog setOnClickListener(View.OnClickListener listener) {
        panel.setOnClickListener(listener);
        return this;
    }

    public Dialog show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
