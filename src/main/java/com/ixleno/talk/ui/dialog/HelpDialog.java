/*
 * Shows the help layout at full width with one button that closes the dialog; each click is also
 * reported to the analytics helper.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;

public class HelpDialog extends Dialog implements View.OnClickListener{

    Context context;
    TextView sureButton;
    public HelpDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check lets one handler serve several views, but only the sure button is
        // registered in onCreate.
        if (id == R.id.m_sure_tv) {
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sureButton = findViewById(R.id.m_sure_tv);
        sureButton.setOnClickListener(this);
    }
}
