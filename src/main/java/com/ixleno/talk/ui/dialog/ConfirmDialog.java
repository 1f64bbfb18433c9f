/*
 * Builds a centered confirm dialog with an optional title and message and up to two buttons,
 * configured through chainable setters. The setters only store values; onCreate reads them once on
 * first show, so later setter calls are not reflected. Each button runs its optional listener and
 * then dismisses the dialog.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.utils.Utils;

public class ConfirmDialog extends Dialog {
    /**
     * Set only by the button setters; onCreate hides any button whose setter was never called.
     */
    private boolean hasNegative;
    private boolean hasPositive;
    int messageGravity = Gravity.CENTER;
    private CharSequence titleText;
    int positiveTextColor;
    int positiveBackground;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence message;
    private Context context;
    private RelativeLayout titleLayout;
    RelativeLayout messageLayout;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleView;
    private TextView messageView;
    private View dividerLine;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;



    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * background is a drawable resource id and textColor a color resource id; a textColor of 0
     * falls back to the theme color.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, int background, int textColor, View.OnClickListener listener) {
        hasPositive = true;
        positiveText = text;
        positiveBackground = background;
        positiveTextColor = textColor;
        positiveListener = listener;

        return this;
    }
    public ConfirmDialog setTitleText(CharSequence title){
        this.titleText = title;
        return this;
    }
    public ConfirmDialog setMessage(CharSequence message){
        this.message = message;
        return this;
    }
    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }
    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        hasNegative = true;
        negativeText = text;
        negativeListener = listener;

        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        Window window = this.getWindow();
        // Width is the screen width from Utils.getScreenW minus 30; height wraps the content.
        window.setLayout(Utils.getScreenW(context) - 30, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleLayout = findViewById(R.id.titleLayout);
        messageLayout = findViewById(R.id.msgLayout);
        titleView = findViewById(R.id.title);
        // Without a title, the title row is removed and the message gets 30dp of top and bottom
        // margin instead; the cast requires the message layout's parent to be a LinearLayout.
        if (titleText == null || TextUtils.isEmpty(titleText.toString())) {
            titleLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin = Utils.dip2px(context, 30);
            params.bottomMargin = Utils.dip2px(context, 30);
            messageLayout.setLayoutParams(params);
        } else {
            titleView.setText(titleText);
        }

        messageView = findViewById(R.id.message);
        // A null or empty message hides the whole message row; otherwise messageGravity, centered
        // unless setMessageGravity was called, positions the text.
        if (message == null || TextUtils.isEmpty(message.toString())) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setGravity(messageGravity);
            messageView.setText(message);
        }

        dividerLine = findViewById(R.id.line);
        negativeButton = findViewById(R.id.negative);
        // The divider between the buttons is shown only with a negative text; the checks at the
        // end hide it again if either button was never configured.
        if (negativeText == null || TextUtils.isEmpty(negativeText.toString())) {
            negativeButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }

        // The listener is optional; with none set, the tap still closes the dialog.
        negativeButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                    dismiss();
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            }
        );

        positiveButton = findViewById(R.id.positive);
        // With no positive button configured, the background id is 0, which clears the background,
        // and the text is empty; the button is then hidden below.
        positiveButton.setBackgroundResource(positiveBackground);
        positiveButton.setTextColor(ContextCompat.getColor(context, positiveTextColor == 0 ? R.color.theme_color : positiveTextColor));
        positiveButton.setText(positiveText == null ? "" : positiveText);
        positiveButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(view);
                    }
                    dismiss();
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            }
        );

        // Runs after the text checks, so a button whose setter was never called stays hidden and
        // the divider is removed whenever either button is missing.
        if (!hasPositive) {
            positiveButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        if (!hasNegative) {
            negativeButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }
}
