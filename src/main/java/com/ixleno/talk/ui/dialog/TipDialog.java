/*
 * Builds and shows a centered, cancelable tip dialog from the dialog_tip2 layout in one static
 * call. A null title or content leaves the layout's own text, and a null closeTxt hides the close
 * text button. Both close controls only dismiss, while the submit button calls the listener with 1
 * before dismissing.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;

public class TipDialog {


    public static void show(Activity activity, String title, String content, String closeTxt, String submitTxt,
                            ItemsClickListener listener) {
        // Nothing is shown when the activity is null or already finishing.
        if (activity != null && !activity.isFinishing()) {
            BaseDialog.Builder builder = new BaseDialog.Builder<>(activity);
            builder.setContentView(R.layout.dialog_tip2).setGravity(Gravity.CENTER)
                    .setAnimStyle(R.style.IOSAnimStyle).setCancelable(true).setCanceledOnTouchOutside(true);
            // Each looked-up view is null-checked before use, so a layout missing one of these ids
            // still shows.
            TextView tv_title = (TextView) builder.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
            TextView m_close_tv = (TextView) builder.findViewById(R.id.m_close_tv);
            if (title != null) {
                if (tv_title != null)
                    tv_title.setText(title);
            }
            if (content != null) {
                if (tv_content != null)
                    tv_content.setText(content);
            }
            // Only the visibility depends on closeTxt; the button keeps the text from the layout.
            if (closeTxt != null) {
                if (m_close_tv != null) {
                    m_close_tv.setVisibility(View.VISIBLE);
                }
            } else {
                if (m_close_tv != null) {
                    m_close_tv.setVisibility(View.GONE);
                }
            }

            //关闭按钮点击事件
            builder.setOnClickListener(R.id.m_close_iv, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });


            builder.setOnClickListener(R.id.m_close_tv, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            // The listener, if any, receives index 1 first, and the dialog is dismissed
            // afterwards.
            builder.setOnClickListener(R.id.m_submit_tv, (dialog, v) -> {
                if (listener != null) {
                    listener.onItemsClick(1);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
