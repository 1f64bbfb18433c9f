/*
 * Bottom-sheet dialog that lets the user pick the left or right language of a speaking pair. The
 * caller must call setSelection and setCallback before the dialog is shown, because onCreate puts
 * the stored names on the two buttons and the list click calls the listener without a check.
 * Tapping a button chooses which side the next list pick replaces, and the swap control exchanges
 * the two sides. Picking a list row reports the side, the changed flag and that row to the
 * listener, then closes. Closing any other way reports only a pending swap, with a null language.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.api.callback.LanguageListener;
import com.ixleno.talk.config.DefaultValues;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.LanguageManager;
import com.ixleno.talk.network.bean.LanguageBean;
import com.ixleno.talk.ui.adapter.LanguageAdapter;

import java.util.List;

/**
 * 选择语言
 */
public class LanguageDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    TextView titleView;
    ListView listView;
    GradientView leftButton;
    GradientView rightButton;
    Context context;
    LanguageAdapter adapter;
    String languageListTitle;
    String leftRegion, rightRegion;
    String leftName, rightName;
    String leftCode, rightCode;
    String rightRegionCode, rightRegionName;
    List<LanguageBean> languages;
    /**
     * True when the two sides end up exchanged: each swap flips it, and a list pick that matches
     * the other side's code sets it.
     */
    boolean changed = false;
    /**
     * Any value other than 1 is drawn as the right side by updateColors.
     */
    int selected; // 1 左语言 2 右语言
    boolean selectedByUser = false;
    /**
     * Set before the list pick dismisses, so onDismiss does not send a second callback for the
     * same close.
     */
    boolean dismissHandled = false;

    LanguageListener callback;

    public LanguageDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Shows the active side as white on red and the other as dark on pale blue. Only selected == 1
     * highlights the left button, and every other value highlights the right.
     */
    private void updateColors() {
        if (selected == 1) {
            leftButton.setContentColor(Color.parseColor("#FFFFFF"));
            leftButton.setBgColor(Color.parseColor("#FF6464"));
            rightButton.setContentColor(Color.parseColor("#333333"));
            rightButton.setBgColor(Color.parseColor("#E3ECFF"));
        } else {
            leftButton.setContentColor(Color.parseColor("#333333"));
            leftButton.setBgColor(Color.parseColor("#E3ECFF"));
            rightButton.setContentColor(Color.parseColor("#FFFFFF"));
            rightButton.setBgColor(Color.parseColor("#FF6464"));
        }
    }

    /**
     * onCreate reads these names for the button labels. The codes are compared with list rows to
     * detect a pick of the other side's language.
     */
    public void setSelection(int selected, String left, String right, String leftCode, String rightCode) {
        this.selected = selected;
        this.leftName = left;
        this.rightName = right;

        this.leftCode = leftCode;
        this.rightCode = rightCode;
    }

    public void setCallback(LanguageListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_close_iv:
                dismiss();
                break;
            case R.id.m_left_language_tv:
                // Only switches from 2 to 1, so a selected value other than 1 or 2 is left
                // unchanged here.
                if (selected == 2) selected = 1;

                updateColors();
                break;
            case R.id.m_right_language_tv:
                if (selected == 1) selected = 2;

                updateColors();
                break;
            // Swaps names, regions and codes together so each side keeps a matching label and
            // code. The side stored in selected is not changed.
            case R.id.m_change_tv:
                String temp = leftName;
                leftName = rightName;
                rightName = temp;

                temp = leftRegion;
                leftRegion = rightRegion;
                rightRegion = temp;
                rightRegionCode = temp;

                temp = leftCode;
                leftCode = rightCode;
                rightCode = temp;

                leftButton.setText(leftName);
                rightButton.setText(rightName);

                // Toggles rather than sets, so two swaps in a row leave changed false, and a plain
                // close then reports nothing.
                if (!changed) {
                    changed = true;
                } else {
                    changed = false;
                }

                break;
            default:
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_language);
        setOnDismissListener(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.m_close_iv).setOnClickListener(this);
        findViewById(R.id.m_left_language_tv).setOnClickListener(this);
        findViewById(R.id.m_right_language_tv).setOnClickListener(this);
        findViewById(R.id.m_change_tv).setOnClickListener(this);

        titleView = findViewById(R.id.m_title_tv);
        listView = findViewById(R.id.m_language_lv);

        leftButton = findViewById(R.id.m_left_language_tv);
        rightButton = findViewById(R.id.m_right_language_tv);

        titleView.setText(context.getString(R.string.选择语言));

        // The item click reads rows by position from this same list, so it is also the list given
        // to the adapter.
        languages = LanguageManager.getInstance().getSpeakLanguageData(DefaultValues.typeSeven).data_list.language;

        leftButton.setText(leftName);
        rightButton.setText(rightName);

        updateColors();

        adapter = new LanguageAdapter(context);
        adapter.setLanguages(languages);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the language already on the other side marks the pair as exchanged. For
                // example, with left zh, right en and selected 1, tapping the en row sets changed.
                if (selected == 1 && (languages.get(position).text_code.equals(rightCode))) {
                    changed = true;
                }
                if (selected == 2 && (languages.get(position).text_code.equals(leftCode))) {
                    changed = true;
                }
                selectedByUser = true;
                // Marked before dismiss() so onDismiss, which runs from that call, skips its own
                // callback.
                dismissHandled = true;
                callback.onLanguageChanged(selected, changed, selectedByUser, languages.get(position));
                dismiss();

                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Reached on the close icon, back or any other close without a list pick. When a swap is
        // pending, the listener gets the current side and a null language.
        if (!dismissHandled && changed) {
            callback.onLanguageChanged(selected, changed, selectedByUser, null);
        }
    }
}
