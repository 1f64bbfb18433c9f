/*
 * Full-width dialog pinned to the bottom with a text field and three actions: cancel, random and
 * confirm. In the shown code each action only closes the dialog and then logs the tap, and nothing
 * is handed back to the caller.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;

public class SceneDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView cancelTv;
    GradientView randomTv;
    TextView sureTv;
    EditText inputEt;

    public SceneDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // All three branches call dismiss alone, so no result leaves the dialog. Any other view id
        // skips the switch and is only logged.
        switch (v.getId()) {
            case R.id.m_cancle_tv:
                dismiss();
                break;
            case R.id.m_random_tv:
                dismiss();
                break;
            case R.id.m_sure_tv:
                dismiss();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // When the keyboard opens, the window pans instead of resizing, which keeps the focused
        // input visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        cancelTv = findViewById(R.id.m_cancle_tv);
        sureTv = findViewById(R.id.m_sure_tv);
        inputEt = findViewById(R.id.m_input_et);
        randomTv = findViewById(R.id.m_random_tv);

        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        randomTv.setOnClickListener(this);
    }

}
