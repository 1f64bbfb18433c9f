/*
 * Shows a full-width grid of anchor roles docked at the bottom of the screen and reports the one
 * the user taps. The role list is read from AnchorManager when the dialog is created and handed to
 * AnchorAdapter. The same list object is indexed on tap, so a grid position maps directly to a
 * list entry. Callers set an OnAnchorSelectedListener before the user can tap: a tap hands the
 * chosen Datas to it and closes the dialog, while the close icon only dismisses.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.manager.AnchorManager;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.adapter.AnchorAdapter;

import java.util.List;

public class AnchorChoiceDialog extends Dialog {
    Context context;
    AnchorAdapter adapter;
    List<Datas> anchors;
    GridView anchorGrid;
    ImageView closeButton;
    OnAnchorSelectedListener listener;
    public AnchorChoiceDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }
    private void onCloseClick(View v) {
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }
    public void setListener(OnAnchorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_anchor);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        closeButton = findViewById(R.id.m_close_iv);
        anchorGrid = findViewById(R.id.m_anchor_gv);
        // Read in onCreate, which runs on first show, so the grid holds the manager's roles at
        // that moment rather than at construction.
        anchors = AnchorManager.getInstance().getAnchorRoles();

        adapter = new AnchorAdapter(context);
        adapter.setAnchors(anchors);
        anchorGrid.setAdapter(adapter);
        anchorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss(), so the caller receives the selection
                // while the dialog is still open.
                listener.onAnchorSelected(anchors.get(position));
                dismiss();
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }
    public interface OnAnchorSelectedListener{
        void onAnchorSelected(Datas datas);
    }
}
