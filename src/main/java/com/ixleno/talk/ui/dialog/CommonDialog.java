/*
 * Builds a confirmation dialog with an optional message and up to two buttons. Its chained setters
 * only record values. onCreate runs on the first show and reads those values once, so setters
 * called later do not change the views. It hides the message and any button that was not supplied.
 * Each button runs its listener, if one was given, then dismisses the dialog and reports the click
 * to the tracking helper.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.utils.Utils;

public class CommonDialog extends Dialog {

    private Context context;
    /**
     * Set by the button setters; at the end of onCreate a button whose flag is still false is
     * hidden, whatever its text.
     */
    private boolean hasPositive;
    private boolean hasNegative;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence message;
    private TextView messageTv;

    public CommonDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        hasPositive = true;
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        hasNegative = true;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Width is the screen width from Utils minus 30, so a width of 1080 gives 1050; height
        // follows the content.
        getWindow().setLayout(Utils.getScreenW(context) - 30, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageTv = findViewById(R.id.message);
        // A null or empty message hides the text view instead of leaving a blank gap.
        if (message != null && !TextUtils.isEmpty(message.toString())) {
            messageTv.setText(message);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        negativeBtn = findViewById(R.id.negative);
        // Unlike the positive button, the negative one is also hidden when its text is null or
        // empty, even if setNegativeButton was called.
        if (negativeText != null && !TextUtils.isEmpty(negativeText.toString())) {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(negativeText.toString());
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
        positiveBtn = findViewById(R.id.positive);
        // Null text becomes an empty label; the button stays visible as long as setPositiveButton
        // was called.
        positiveBtn.setText(positiveText == null ? "" : positiveText.toString());
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
        if (!hasPositive) {
            positiveBtn.setVisibility(View.GONE);
        }
        if (!hasNegative) {
            negativeBtn.setVisibility(View.GONE);
        }
    }

    GradientView negativeBtn;

    GradientView positiveBtn;

    int reserved1;
    int reserved2;
}
