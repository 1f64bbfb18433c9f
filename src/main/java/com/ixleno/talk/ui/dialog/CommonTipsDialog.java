/*
 * Wraps an AlertDialog in a reusable tip box with a title, a message, up to two buttons and
 * optional line, round or indeterminate progress indicators. The constructor shows the dialog at
 * once, then installs the custom layout and finds its views. Later calls change those views and
 * return early when there is no dialog. Button taps and the back key go to a DialogCallback and
 * then to dismiss(), which does nothing once the owning Activity is finishing or destroyed.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.utils.Utils;

public class CommonTipsDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    protected AlertDialog dialog;
    private Activity activity;

    protected ProgressBar lineProgress;
    protected TextView progressText;

    protected ProgressBar roundProgress;

    protected TextView contentView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected TextView titleView;
    protected ImageView leftLine;
    protected ImageView leftLineClickIcon;
    protected View titleSpace;
    protected ProgressBar indeterminateProgress;
    /**
     * Never null after construction, because a null argument is replaced by noopCallback, so
     * onClick and onKey call it without checks.
     */
    protected DialogCallback callback;
    /**
     * Read by onKey to decide whether the back key cancels; setCancelable keeps it in step with
     * the AlertDialog's own flag.
     */
    protected boolean cancelable = false;

    public interface DialogCallback {
        void onDialogConfirm();

        void onDialogCancel();
    }

    private DialogCallback noopCallback = new DialogCallback() {
        @Override
        public void onDialogConfirm() {

        }

        @Override
        public void onDialogCancel() {

        }
    };

    /**
     * Gives pressed feedback by swapping the left divider line for its pressed image on
     * ACTION_DOWN and back on ACTION_UP, only while the left button is visible; it is attached to
     * both buttons. Returning false leaves the event unconsumed, so the click still reaches
     * onClick.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {


            if (leftButton.getVisibility() == View.VISIBLE) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    leftLine.setVisibility(View.GONE);
                    leftLineClickIcon.setVisibility(View.VISIBLE);

                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftLine.setVisibility(View.VISIBLE);
                    leftLineClickIcon.setVisibility(View.GONE);

                }
            }

            return false;
        }
    };


    /**
     * @param context  必须为 activity,否则生命周期无法监听
     * @param callback 不需要回调可传 null
     */
    public CommonTipsDialog(Context context, DialogCallback callback) {
        this.callback = callback;
        if (callback == null) {
            this.callback = noopCallback;
        }


        // The context is cast to Activity and kept so that dismiss, isShowing and showDialog can
        // check whether it is finishing.
        activity = (Activity) context;
        dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();

        if (context == null) {
            return;
        }

        // Shown before initViews because AlertDialog builds its default content on first show;
        // setting the window content afterwards replaces it with the custom layout, whose views
        // are then looked up.
        dialog.show();
        initViews(context);
    }


    private void initViews(Context context) {

        if (context == null) {
            return;
        }

        Window window = dialog.getWindow();


        // The window is centered and sized from the first two entries of Utils.getDeviceInfo, used
        // as width and height.
        int[] wh = Utils.getDeviceInfo(context);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width = wh[0];
        p.height = wh[1];
        window.setAttributes(p);
        window.setContentView(R.layout.dialog_common_tips);

        titleView = window.findViewById(R.id.dialog_common_tv_title);
        titleSpace = window.findViewById(R.id.dialog_common_view_title_space);
        contentView = window.findViewById(R.id.dialog_common_content);
        leftButton = window.findViewById(R.id.dialog_common_tv_left);
        rightButton = window.findViewById(R.id.dialog_common_tv_rigth);
        leftLine = window.findViewById(R.id.dialog_common_iv_left_line);
        leftLineClickIcon = window.findViewById(R.id.dialog_common_iv_left_line_click);
        lineProgress = window.findViewById(R.id.dialog_common_progress_line);
        progressText = window.findViewById(R.id.dialog_common_progress_txt);
        roundProgress = window.findViewById(R.id.dialog_common_progress_round);
        indeterminateProgress = window.findViewById(R.id.indeterminate_progress);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(this);

        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);

    }


    public void dismiss() {
        if (dialog == null) {
            return;
        }
        // A dead Activity skips dismissal entirely, and any exception from the window is printed
        // instead of propagating.
        try {
            //判断activity是否存活
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initProgress(int max) {
        if (dialog == null) {
            return;
        }
        // Skipped when the views were never looked up. Otherwise it resets the bar to 0 of max,
        // shows it with a 0% label and hides the indeterminate spinner.
        if (lineProgress != null) {
            lineProgress.setProgress(0);
            lineProgress.setMax(max);
            lineProgress.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            indeterminateProgress.setVisibility(View.GONE);
            progressText.setText(0 + "%");
        }
    }

    public void updateProgress(int max, int progress) {

        if (dialog == null) {
            return;
        }

        lineProgress.setMax(max);
        // Throttles redraws: the bar and label change only when progress is ahead of the shown
        // value by more than max/100 (integer division). With max 1000 the step is 10. From 0,
        // progress 11 shows 1% (11*100/1000); 20 is then skipped, since 20-11 is 9. With max below
        // 100 the step is 0, so any increase updates.
        if (progress - lineProgress.getProgress() > max / 100) {// progressBar的num参数每次变化超过总大小的1%更新
            int percent = progress * 100 / max;
            lineProgress.setProgress(progress);
            progressText.setText(percent + "%");

        }
    }
    public void showContent(String content){
        showDialog(content,null,null);
    }

    public void hideProgress() {

        if (dialog == null) {
            return;
        }
        lineProgress.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

    }

    public void setCancelable(boolean cancelable) {

        if (dialog == null) {
            return;
        }
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        // Reports false once the Activity is finishing, even before the window is removed.
        if (dialog == null || activity.isFinishing()) {
            return false;
        }
        return dialog.isShowing();
    }

    public void setTitleText(String title) {

        if (dialog == null) {
            return;
        }

        // Only null hides the title and shows the spacer in its place; an empty string is still
        // shown as a visible title.
        if (title == null) {
            titleView.setVisibility(View.GONE);
            titleSpace.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleSpace.setVisibility(View.GONE);
        }
    }

    public void showIndeterminateProgress() {

        if (dialog == null) {
            return;
        }

        if (lineProgress != null) {
            lineProgress.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            indeterminateProgress.setVisibility(View.VISIBLE);
        }
    }

    public void showRoundProgress() {
        if (dialog == null) {
            return;
        }
        roundProgress.setVisibility(View.VISIBLE);
    }

    public void showWithRightButton(String content, String rightButtonText) {

        showDialog(content, null, rightButtonText);

    }

    @Override
    public void onClick(View v) {

        // Each callback runs before dismissal, so it fires while the dialog is still open; right
        // confirms, left cancels.
        if (v == rightButton) {
            callback.onDialogConfirm();
            dismiss();
        }
        if (v == leftButton) {
            callback.onDialogCancel();
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");


    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles only the first back press, ignoring key repeats. When not cancelable it returns
        // false, and the AlertDialog, whose own flag is also false, ignores the key. Otherwise the
        // cancel callback runs, the dialog is dismissed and the event is consumed so the
        // AlertDialog does not cancel it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (!cancelable) {
                return false;
            }

            callback.onDialogCancel();
            dismiss();
            return true;
        }
        return false;
    }


    /**
     * A null button text hides that button. With no left button, the left divider goes too and the
     * right button gets the centered background. Returns early if the views were never found. The
     * dialog is re-shown only when the Activity is alive and it is not already visible, so
     * repeated calls just update the text.
     */
    public void showDialog(String content, String leftButtonText, String rightButtonText) {
        if (dialog == null) {
            return;
        }

        if (null == rightButton) {
            return;
        }


        if (rightButtonText != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (leftButtonText != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
            leftLine.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            leftLine.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.dialog_btn_center_change);

        }

        contentView.setText(content);


        try {
            //判断activity是否存活 判断是否在显示 防止重复show
            if (activity != null && !activity.isFinishing()) {

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
        }

    }


}
