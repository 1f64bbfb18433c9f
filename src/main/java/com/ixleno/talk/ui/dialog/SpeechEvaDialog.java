/*
 * Shows a pronunciation score for one word: the word, its phonemes joined into a transcription, a
 * similarity percentage, a circular progress and a per-phoneme list. Call setEvaInfo and setWord
 * before the first show, because onCreate reads both once when the dialog is created and later
 * calls do not refresh the views. Tapping the outer area closes it.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.ui.adapter.SpeakEvaAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.CircleProgress;

/**
 * 语音评测dialog
 */
public class SpeechEvaDialog extends Dialog implements View.OnClickListener {

    Context context;

    /**
     * Its phonemes list and pronunciation string feed every view. pronunciation must be a decimal
     * integer string such as "85".
     */
    SpeakEvaInfo evaInfo;

    RelativeLayout rootLayout;
    LinearLayout contentLayout;

    TextView wordTv;
    TextView phoneticTv;
    TextView similarTv;
    CircleProgress progress;
    ListView readList;

    SpeakEvaAdapter phonemeAdapter;

    String word;

    public SpeechEvaDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setEvaInfo(SpeakEvaInfo evaInfo) {
        this.evaInfo = evaInfo;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                dismiss();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_eva);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        rootLayout = findViewById(R.id.root);
        contentLayout = findViewById(R.id.m_layout_ll);
        wordTv = findViewById(R.id.m_word_tv);
        phoneticTv = findViewById(R.id.m_phonetic_tv);
        similarTv = findViewById(R.id.m_similar_tv);
        progress = findViewById(R.id.m_progress_tv);
        readList = findViewById(R.id.m_read_lv);

        // The content layout also gets a listener so taps inside it are consumed and never reach
        // root. Its id matches no case, so those taps do not dismiss.
        rootLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // Each phoneme's description is filled in before the adapter receives the list, so the
        // rows render with it.
        for (int i = 0; i < evaInfo.phonemes.size(); i++) {
            evaInfo.phonemes.get(i).description = Utils.getDescByPhonic(context, evaInfo.phonemes.get(i).phoneme);
        }

        phonemeAdapter = new SpeakEvaAdapter(context);
        phonemeAdapter.setMode(1);
        phonemeAdapter.setEvaInfos(evaInfo.phonemes);
        readList.setAdapter(phonemeAdapter);

        wordTv.setText(word);
        StringBuilder phonicBuilder = new StringBuilder();
        for (SpeakEvaInfo info : evaInfo.phonemes) {
            phonicBuilder.append(info.phoneme);
        }
        // Phonemes are joined with no separator: "h", "ə", "l", "oʊ" gives "/həloʊ/", and an empty
        // list gives "//".
        phoneticTv.setText("/" + phonicBuilder + "/");
        similarTv.setText("你的发音与母语者有 " + evaInfo.pronunciation + "% 的相似度");
        // A pronunciation of "85" shows as 85% in the text and 85 on the progress. A non-numeric
        // value makes parseInt throw NumberFormatException.
        progress.setProgress(Integer.parseInt(evaInfo.pronunciation));
    }

}
