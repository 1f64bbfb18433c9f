/*
 * Full-width tip dialog with a single confirm button that closes it. Creating it also stores false
 * under the isFirstUseChat preference.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;
import com.ixleno.talk.utils.SPUtils;

public class TipDialog2 extends Dialog implements View.OnClickListener {
    Context context;
    GradientView sureTv;

    public TipDialog2(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_sure_tv) {
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // No gravity is set, so the window's placement comes from DialogStyle and the platform
        // defaults.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // This is written when the dialog is first created, not on confirm. The flag is therefore
        // false even if the user leaves without tapping the button.
        SPUtils.put("isFirstUseChat",false);
        sureTv = findViewById(R.id.m_sure_tv);
        sureTv.setOnClickListener(this);
    }
}
