/*
 * Full-width end-of-conversation dialog whose image and message depend on how many sentences were
 * exchanged. setSentenceCount must be called before the dialog is first shown, because onCreate
 * reads it once to pick the end type, the image and the text. Tapping the image passes that end
 * type to the ItemsClickListener and dismisses; the try-again view only dismisses.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;

public class EndingDialog extends Dialog implements View.OnClickListener{
    Context context;
    GradientView tryAgainView;
    TextView tipView;
    ImageView endingView;
    // 1/2，结束学习
    int endType;
    ItemsClickListener listener;
    int sentenceCount;
    public EndingDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }
    public void setListener(ItemsClickListener listener) {
        this.listener = listener;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_ending_iv) {
            // The listener receives the end type chosen in onCreate.
            listener.onItemsClick(endType);
            dismiss();
        }else if (id == R.id.m_try_again_tv) {
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_chat);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = findViewById(R.id.m_tip_tv);
        tryAgainView = findViewById(R.id.m_try_again_tv);
        endingView = findViewById(R.id.m_ending_iv);
        // The count is halved before it is compared with 5. For example, sentenceCount 10 gives 5,
        // end type 1 and the plain prompt; sentenceCount 6 gives 3, end type 2 and an HTML message
        // showing 2 (5 - 3) sentences still needed.
        int sentenceNum = sentenceCount / 2;
        if (sentenceNum >= 5) {
            endingView.setImageResource(R.mipmap.icon_dialog_ending);
            endType = 1;
            tipView.setText("确定要结束当前对话吗？");
        } else {
            endType = 2;
            endingView.setImageResource(R.mipmap.icon_dialog_end);
            tipView.setText(Html.fromHtml("<b>再学习<font color='#FF1515'>" + (5 - sentenceNum) + "句</font>，可生成学习报告<br/>确定要结束当前对话吗？</b>"));
        }
        tryAgainView.setOnClickListener(this);
        endingView.setOnClickListener(this);
    }
}
