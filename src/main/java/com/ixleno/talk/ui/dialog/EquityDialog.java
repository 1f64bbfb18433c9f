/*
 * Shows a centered dialog with a picture and a close button; the picture comes from the URL that
 * GrayControlManager returns. onCreate inflates the layout and sizes the window to full width and
 * wrapped height. It then binds the views, and only after that loads the picture, because the load
 * draws into equityPicIv. A tap on the close view dismisses the dialog, and every click is passed
 * to the tracking helper.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.GrayControlManager;

public class EquityDialog extends Dialog implements View.OnClickListener {

    ImageView equityPicIv;
    ImageView closeIv;



    public EquityDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there and
     * would return null before it.
     */
    private void initViews() {
        equityPicIv = findViewById(R.id.show_equity_pic);
        closeIv = findViewById(R.id.dialog_equity_close);
        closeIv.setOnClickListener(this);
    }

    private void loadEquityPic() {
        String url = GrayControlManager.getInstance().getEquityPicUrl();
        // load at the image's original size
        Glide.with(equityPicIv)
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(equityPicIv);
    }

    @Override
    public void onClick(View view) {
        // Only closeIv has this listener, so one case is enough; the tracking call after the
        // switch runs for every click.
        switch (view.getId()) {
            case R.id.dialog_equity_close:
                dismiss();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
        loadEquityPic();
    }
}
