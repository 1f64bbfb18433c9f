/*
 * Bottom-sheet dialog for hold-to-talk speech input that shows the recognized text and its
 * translation. Pressing the record button checks the microphone permission and starts writing a
 * WAV file. Releasing either hands that file to AliRecordTrans for recognition or, after an upward
 * slide, discards it. Recognized text comes back through a WebSocketListener and is posted as a
 * wordDict command to the translation service, whose reply fills the translation view. The send
 * button passes the translated text to the caller's listener and closes, so that listener must be
 * set first.
 */
package com.ixleno.talk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.VoiceRecorder;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.utils.AliRecordTrans;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 语音识别转写弹框
 */
public class VoiceTranslateDialog extends Dialog implements View.OnClickListener,
        View.OnTouchListener, MessageView {

    Context context;
    ImageView closeView, recordingIcon;
    TextView pointText, contentText, transText, speakTipText, tipText;
    LinearLayout recordLayout, resultLayout;
    GradientView sendButton, recordButton, retryButton;
    WebSocketListener callback;
    String transcript;
    /**
     * Path of the current recording, set on each press. The release, cancel and failed-translation
     * paths all use or delete this same file.
     */
    String audioPath;
    AliRecordTrans recorder;

    public VoiceTranslateDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setCallback(WebSocketListener callback) {
        this.callback = callback;
    }

    /**
     * Builds a JSON command named wordDict carrying the text and type "2". It sends the command
     * with the app name and user token and updates the result area from whichever callback
     * answers.
     */
    private void translate(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("type", "2");
        String commandJson = RequestParams.buildCommandJson("wordDict", map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), commandJson);

        NetworkRequests.loadData(SpeakHttpManager.getApiService().translateWord(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {
            @Override
            public void onFailure(String responseBody) {
                showToast("翻译失败,请重试！");

                resultLayout.setVisibility(View.GONE);
                pointText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDefeat(String errorCode, String message) {
                // Only error code 400 hides the result, shows the prompt and deletes the
                // recording. Other failures show the server message and leave the views as they
                // are.
                if (errorCode.equals("400")) {
                    showToast("翻译失败,请重录中文！");

                    resultLayout.setVisibility(View.GONE);
                    pointText.setVisibility(View.VISIBLE);

                    AudioFileHelper.deleteFile(audioPath);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Treats the reply data as a Data object. The recognized text already shown in
                // contentText stays next to the translation.
                Data wordDict = (Data) bean.data;

                transText.setText(wordDict.trans);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_close_iv:
                dismiss();
                break;
            case R.id.m_send_tv:
                // The translated text is delivered through onError with code 0 and an empty error
                // string.
                callback.onError(0, transText.getText().toString(), "");
                dismiss();
                break;
            // Brings back the prompt without recording; the next press on the record button starts
            // a new file.
            case R.id.m_retry_tv:
                pointText.setVisibility(View.VISIBLE);
                speakTipText.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_trans);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        closeView = findViewById(R.id.m_close_iv);
        pointText = findViewById(R.id.m_point_tv);

        recordButton = findViewById(R.id.m_record_tv);
        recordLayout = findViewById(R.id.m_record_ll);
        tipText = findViewById(R.id.m_tip_tv);
        recordingIcon = findViewById(R.id.m_recording_iv);

        resultLayout = findViewById(R.id.m_record_txt_ll);
        contentText = findViewById(R.id.m_content_tv);
        transText = findViewById(R.id.m_trans_tv);
        speakTipText = findViewById(R.id.m_speak_tip_tv);

        sendButton = findViewById(R.id.m_send_tv);
        retryButton = findViewById(R.id.m_retry_tv);

        // The recognizer reports its result through onError: msg carries the recognized text, and
        // an empty msg means nothing was recognized.
        recorder = new AliRecordTrans((Activity) context, new WebSocketListener() {
            @Override
            public void onError(int code, String msg, String errorCodeStr) {
                resultLayout.setVisibility(View.VISIBLE);
                contentText.setText(msg);

                // Empty recognition resets the dialog to its prompt state and clears the old
                // translation, so a later send does not carry the previous result.
                if (StringUtils.isEmpty(msg)) {
                    showToast("未识别到语音，请重录");
                    recordButton.setText("按住说话");
                    transText.setText("");
                    transcript = "";

                    pointText.setVisibility(View.VISIBLE);
                    speakTipText.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    return;
                }

                translate(msg);
            }
        });

        closeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // A touch listener instead of a click listener, because recording runs between press and
        // release.
        recordButton.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ArrayList<String> permTitles = new ArrayList<>();
                ArrayList<String> permissions = new ArrayList<>();
                // Only the microphone permission is checked. When it is missing, its explanation
                // and name go to Utils.goPermission and no recording starts.
                if (!PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    permTitles.add("录音权限用于使用麦克风录制声音,以便进行发音比较学习");
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                }

                if (permTitles.size() > 0) {
                    Utils.goPermission(context, permTitles, permissions);

                    return false;
                }

                // The timestamp is in whole seconds, so for example 1234567 gives
                // record_1234567.wav, and two presses within one second get the same name.
                audioPath = CommonConfig.getRecordPath() + "record_" + System.currentTimeMillis() / 1000 + ".wav";

                VoiceRecorder.getInstance().startRecording(audioPath);

                recordButton.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                pointText.setVisibility(View.GONE);
                speakTipText.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                recordButton.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                speakTipText.setVisibility(View.GONE);

                // Recording stops on every release, before the code decides whether to recognize
                // or discard the file.
                VoiceRecorder.getInstance().stopRecording();

                // 松开时手指仍在按钮附近则识别，上滑离开则撤销录音
                if (event.getY() > Utils.dip2px(context, -2f)) {
                    recorder.startRecordTrans(audioPath);
                } else {
                    resultLayout.setVisibility(View.GONE);
                    pointText.setVisibility(View.VISIBLE);

                    AudioFileHelper.deleteFile(audioPath);
                }
            // With no break above, a release also runs this case and sets the tip text for the
            // final finger position.
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button, so negative values mean the finger is above it.
                // At a density of 3, dip2px(-2f) is about -6 px, so a release at y = -3 sends and
                // one at y = -10 discards.
                if (event.getY() > Utils.dip2px(context, -2f)) {
                    tipText.setText("松开发送，上滑撤销");
                    tipText.setTextColor(ContextCompat.getColor(context, R.color.second_color));
                } else {
                    tipText.setText("松开撤销录音");
                    tipText.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
                break;
            // The system ended the gesture, so the recording is stopped and its file deleted
            // without recognition, and the prompt is shown again.
            case MotionEvent.ACTION_CANCEL:
                recordButton.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                speakTipText.setVisibility(View.GONE);
                pointText.setVisibility(View.VISIBLE);

                VoiceRecorder.getInstance().stopRecording();

                AudioFileHelper.deleteFile(audioPath);
                break;
            default:
        }
        // Returning true consumes the press, so the rest of the gesture (MOVE, UP, CANCEL) keeps
        // coming to this listener.
        return true;
    }
}
