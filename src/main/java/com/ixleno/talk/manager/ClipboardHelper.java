/*
 * Copies text to the system clipboard, shows a success toast and appends the text with its time to
 * a clipboard history list kept by PersonalInfoStore. Preference flags decide whether a
 * permission-explanation dialog comes first, in which case the copy runs from the dialog's cancel
 * callback. The shared instance keeps the ClipboardManager from the context of the first
 * getInstance call. Its toast methods forward to DialogHelper with itself as the MessageView.
 */
package com.ixleno.talk.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvero.common.util.CommonParams;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.view.DialogHelper;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.network.bean.PersonalInfo;
import com.ixleno.talk.ui.activity.personal.PersonalInfoStore;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class ClipboardHelper  implements MessageView {

    private static ClipboardHelper instance;
    private Context context;
    ClipboardManager clipboardManager;
    private ClipboardHelper(Context context){
        this.context = context;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    /**
     * Only the first call's context is kept; later context arguments are ignored once the instance
     * exists.
     */
    public static ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper(context);
                }
            }
        }
        return instance;
    }
    /**
     * There are three paths. On the first copy the flag is cleared and the dialog is shown; if
     * refuse_clipboard is true the dialog is shown again; otherwise the text is copied at once. In
     * both dialog paths the copy and history entry happen only when cancel() runs, which also sets
     * refuse_clipboard to false.
     */
    public void copyToClipboard(Context context, String text) {
        if((boolean) SPUtils.get("first_request_clipboard", true)){
            SPUtils.put("first_request_clipboard",false);
            Utils.showRequestPermission(context,context.getString(R.string.剪切板权限), "refuse_clipboard", new HttpCall() {
                @Override
                public void cancel() {
                    SPUtils.put("refuse_clipboard",false);
                    saveToHistory(context, text);
                }
            });
        }else if((boolean) SPUtils.get("refuse_clipboard", false)){
            Utils.showRequestPermission(context,context.getString(R.string.剪切板权限), "refuse_clipboard", new HttpCall() {
                @Override
                public void cancel() {
                    SPUtils.put("refuse_clipboard",false);
                    saveToHistory(context, text);
                }
            });
        }else{
            saveToHistory(context, text);
        }

    }
    /**
     * Each copy adds a new entry even when the text repeats an earlier one, and the whole list is
     * saved back.
     */
    private void saveToHistory(Context context, String text){
        ClipData clip = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clip);
        toast(context.getString(R.string.复制成功));
        List<PersonalInfo> personalInfoList = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.CLIPBOARD_KEY);
        PersonalInfo personalInfo = new PersonalInfo();
        // time is the readable form built from whole seconds, while timestamp keeps milliseconds:
        // 5123 ms gives "5" to formatTime and "5123" as timestamp.
        personalInfo.time = CommonParams.formatTime("" + System.currentTimeMillis() / 1000, "yyyy年MM月dd日  HH:mm:ss");
        personalInfo.content = text;
        personalInfo.timestamp = "" +  System.currentTimeMillis();
        // Appending keeps the list in oldest-first order.
        personalInfoList.add(personalInfo);
        PersonalInfoStore.getInstance().savePersonalInfo(PersonalInfoStore.CLIPBOARD_KEY, personalInfoList);
    }
    /**
     * Returns null when there is no primary clip or its first item has no text, such as a URI-only
     * clip; only the first item's text is returned.
     */
    public String getClipboardText() {
        if (!clipboardManager.hasPrimaryClip()) {
            return null;
        }

        ClipData clip = clipboardManager.getPrimaryClip();
        ClipData.Item item = clip.getItemAt(0);
        for (int i = 0; i < clip.getItemCount(); i++) {
            clip.getItemAt(i);
        }
        CharSequence text = item.getText();
        return text != null ? text.toString() : null;
    }

    /**
     * These forwards let this helper act as the MessageView that toast in saveToHistory uses.
     */
    @Override
    public void toastDelayed(Object message, long delay) {
        DialogHelper.toastDelayed(this, message, delay);
    }

    @Override
    public void toastRes(int resId) {
        DialogHelper.toastRes(this, resId);
    }

    @Override
    public void toast(CharSequence message) {
        DialogHelper.toast(this, message);
    }

    @Override
    public void toastObject(Object message) {
        DialogHelper.toastObject(this, message);
    }

    @Override
    public void toastLong(CharSequence message) {
        DialogHelper.toastLong(this, message);
    }
}
