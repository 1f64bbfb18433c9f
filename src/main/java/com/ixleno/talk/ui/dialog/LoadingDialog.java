/*
 * Shows a loading dialog whose message may be set before or after creation: the text is kept in a
 * field and copied to the view once onCreate has inflated it.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixleno.talk.R;

/**
 * A small "please wait" dialog: a spinner over one line of text.
 */
public class LoadingDialog extends Dialog {
    private CharSequence text;
    private TextView textView;

    public LoadingDialog(@NonNull Context context) {
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, CharSequence text) {
        super(context, R.style.DialogStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        textView = findViewById(R.id.m_loading_title);
        setText(text);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // textView is null until onCreate runs on the first show, so before that only the field is
        // updated.
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void showDialog() {
        // These guards turn a repeated show or hide into a no-op.
        if (!isShowing()) {
            show();
        }
    }

    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
