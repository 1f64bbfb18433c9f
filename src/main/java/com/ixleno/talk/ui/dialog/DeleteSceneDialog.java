/*
 * Full-width dialog with a cancel view and a confirm view, both handled by one click method.
 * Confirm calls cancel() on the HttpCall listener given to setListener and then dismisses; cancel
 * only dismisses. Every click is reported to the analytics helper.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.R;

public class DeleteSceneDialog extends Dialog implements View.OnClickListener{
    Context context;
    GradientView sureView;
    GradientView cancelView;
    HttpCall listener;
    public DeleteSceneDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }
    public void setListener(HttpCall listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the cancel and confirm views are registered in onCreate.
        int id = v.getId();
        if (id == R.id.m_cancle_tv) {
            dismiss();
        } else if (id == R.id.m_random_tv) {
            dismiss();
        } else {
            if (id == R.id.m_sure_tv) {
                // The listener must be set before confirm is tapped; it is called before the
                // dialog closes.
                listener.cancel();
                dismiss();
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_scene);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView = findViewById(R.id.m_cancle_tv);
        sureView = findViewById(R.id.m_sure_tv);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }
}
