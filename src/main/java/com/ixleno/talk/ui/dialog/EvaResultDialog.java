/*
 * Shows the pronunciation result for one word: the word, its phonetic form, a similarity
 * percentage as text and as a circular progress bar, and a per-phoneme list. Callers must call
 * setEvaInfo and setWord before the dialog is shown, because onCreate reads evaInfo's fields with
 * no null check. The window width is the screen width minus 40dp, and tapping the close icon
 * dismisses the dialog.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.ui.adapter.SpeakEvaAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.CircleProgress;

public class EvaResultDialog extends Dialog implements View.OnClickListener{


    TextView wordTv;
    TextView phoneticTv;
    TextView similarTv;
    CircleProgress progressView;
    ImageView closeIv;
    ListView readListView;
    SpeakEvaAdapter adapter;
    SpeakEvaInfo evaInfo;
    String word;
    ImageView extraIv;
    Context context;

    public EvaResultDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Must be called before show(), since onCreate reads phoneticlist, phonetic and pronunciation
     * from this object.
     */
    public void setEvaInfo(SpeakEvaInfo evaInfo) {
        this.evaInfo = evaInfo;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.m_close_iv:
                dismiss();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eva);
        // Width is the screen width minus Utils.dip2px of 40dp; e.g. if dip2px returns 120 on a
        // 1080px-wide screen, the dialog is 960px wide.
        getWindow().setLayout(Utils.getScreenW(context) - (Utils.dip2px(context, 40.0f)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wordTv = findViewById(R.id.m_word_tv);
        phoneticTv = findViewById(R.id.m_phonetic_tv);
        similarTv = findViewById(R.id.m_similar_tv);
        progressView = findViewById(R.id.m_progress_tv);
        closeIv = findViewById(R.id.m_close_iv);
        readListView = findViewById(R.id.m_read_lv);
        // The adapter is built after the window is sized and is filled from evaInfo.phoneticlist,
        // so the phoneme list shows the same result as the header.
        adapter = new SpeakEvaAdapter(context);
        adapter.setMode(2);
        adapter.setEvaInfos(evaInfo.phoneticlist);
        readListView.setAdapter(adapter);
        wordTv.setText(word);
        // The phonetic is wrapped in slashes, so a phonetic value of həˈləʊ displays as /həˈləʊ/.
        phoneticTv.setText("/"+evaInfo.phonetic+"/");
        // The sentence tells the user their pronunciation is this percentage similar to a native
        // speaker's.
        similarTv.setText("你的发音与母语者有 "+evaInfo.pronunciation+"% 的相似度");
        // The same pronunciation string feeds the text above and the progress value, so it must be
        // a whole-number string; parseInt throws NumberFormatException on a value such as "85.5"
        // or on null.
        progressView.setProgress(Integer.parseInt(evaInfo.pronunciation));
        closeIv.setOnClickListener(this);
    }
}
