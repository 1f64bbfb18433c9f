/*
 * Shows a bottom sheet of feedback on one spoken chat message. It holds pronunciation, fluency and
 * vocabulary scores parsed from JSON, a grammar note, an optional translation, playback of the
 * user's recording and of a standard voice, and an expandable explanation that streams in.
 * setWebSocketInfo must be called before show, because onCreate reads webSocketInfo throughout.
 * onCreate starts two requests. In the voice-translate call, an error callback can fill
 * standardUrl. In the prompt request, streamed chunks are appended to contentBuilder and posted to
 * the handler for display. The readingActive and voicePlaying flags keep the two play buttons
 * exclusive, and both share recordAnimation and MusicPlayer.
 */
package com.ixleno.talk.ui.dialog;

import okhttp3.sse.EventSource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.WebSocketManager;
import com.ixleno.talk.api.callback.EventListenerHelper;
import com.ixleno.talk.api.callback.RequestListener;
import com.ixleno.talk.api.callback.WebSocketHelper;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.network.bean.ChatInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PronunciationEvaDialog extends Dialog implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, DialogInterface.OnDismissListener {
    ImageView playIv;
    TextView accurateTv;
    TextView fluentTv;
    TextView integrityTv;
    TextView grammarTipTv;
    TextView messageTv;
    TextView chineseTv;
    ImageView voiceIv;
    ImageView translateIv;
    LinearLayout readingLl;
    TextView sureTv;
    ImageView closeIv;
    TextView pronunciationNameTv;
    TextView grammarNameTv;
    TextView expandTv;
    LinearLayout expandLl;
    TextView expandBtn;
    /**
     * The icon whose animation onCompletion must stop; it is set to whichever play button started
     * playback last.
     */
    ImageView currentRecordIv;
    AnimationDrawable recordAnimation;
    WebSocketInfo webSocketInfo;
    Context context;
    /**
     * True while the user's recording plays from readingLl; cleared on a second tap, when the
     * standard voice starts, and in onCompletion.
     */
    boolean readingActive = false;
    /**
     * True while the standard voice plays from voiceIv; the click handler keeps it and
     * readingActive from both being true.
     */
    boolean voicePlaying = false;
    /**
     * Written by the streaming callback and read by the handler, and both lock on it; it is
     * created in onCreate before requestPrompt is called.
     */
    StringBuilder contentBuilder;
    /**
     * Built with the constructing thread's looper; the streaming callback only posts message codes
     * here, and view updates happen in this callback (1000 re-renders the text, 2000 hides the
     * section).
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what == 1000) {
                // show the collected text, turning escaped "\n" into real line breaks
                synchronized (contentBuilder) {
                    expandTv.setText(contentBuilder.toString().replace("\\n", "\n"));
                }
            } else if(msg.what == 2000) {
                // no usable content: hide the expansion section
                expandLl.setVisibility(View.GONE);
                expandBtn.setVisibility(View.GONE);
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    public PronunciationEvaDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setWebSocketInfo(WebSocketInfo webSocketInfo) {
        this.webSocketInfo = webSocketInfo;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.m_close_iv:
            case R.id.m_sure_tv:
                this.dismiss();
                break;
            case R.id.m_translate_iv:
                // Toggles the translation; the text is set each time it is shown, so it reflects
                // the current webSocketInfo.trans.
                if(chineseTv.getVisibility() == View.VISIBLE)
                    chineseTv.setVisibility(View.GONE);
                else {
                    chineseTv.setVisibility(View.VISIBLE);
                    chineseTv.setText(webSocketInfo.trans);
                }
                break;
            case R.id.m_reading_ll:
                // A second tap on the same button stops playback and restores the static icon.
                if (readingActive) {
                    readingActive = false;
                    MusicPlayer.release();
                    playIv.setImageResource(R.mipmap.record_black_4);
                } else {
                    // Only the other button's animation is stopped here; its audio is released
                    // inside playAudio before the new clip loads.
                    if (voicePlaying) {
                        voicePlaying = false;
                        Utils.stopRecordAnim((Activity) context, voiceIv, recordAnimation, R.mipmap.record_black_4);
                    }
                    readingActive = true;
                    // Records this icon so onCompletion resets the right animation.
                    currentRecordIv = playIv;
                    Utils.startRecordAnim((Activity) context, playIv, recordAnimation);
                    // prefer the locally stored recording over the remote one
                    if(AudioFileHelper.isLocalFile(webSocketInfo.voicepath))
                        playAudio(webSocketInfo.voicepath);
                    else
                        playAudio(webSocketInfo.voiceUrl);
                }
                break;
            case R.id.m_voice_iv:
                if (voicePlaying) {
                    voicePlaying = false;
                    MusicPlayer.release();
                    Utils.stopRecordAnim((Activity) context, voiceIv, recordAnimation, R.mipmap.record_black_4);
                } else {
                    // Mirrors the reading branch: the user's recording is stopped visually, and
                    // its audio is released by playAudio.
                    if (readingActive) {
                        readingActive = false;
                        Utils.stopRecordAnim((Activity) context, playIv, recordAnimation, R.mipmap.record_black_4);
                    }
                    voicePlaying = true;
                    currentRecordIv = voiceIv;
                    Utils.startRecordAnim((Activity) context, voiceIv, recordAnimation);
                    // standardUrl is the field that the voiceTranslate onError callback
                    // overwrites, so this plays whatever it holds at tap time.
                    playAudio(webSocketInfo.standardUrl);
                }
                break;
        }
        // Every click is reported, including ids with no case above.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Releases both players so any earlier clip stops before the new one loads; this dialog is
     * passed twice because it implements both OnPreparedListener and OnCompletionListener.
     */
    private void playAudio(String path) {
        MusicPlayer.release();
        AudioPlayer.release();
        MusicPlayer.load(path, "music", this, this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        readingActive = false;
        voicePlaying = false;
        Utils.stopRecordAnim((Activity) context, currentRecordIv, recordAnimation, R.mipmap.record_black_4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pronunciation_eva);
        // Full width, wrapped height, anchored to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        closeIv = findViewById(R.id.m_close_iv);
        messageTv = findViewById(R.id.m_conservation_tv);
        chineseTv = findViewById(R.id.m_chinese_tv);
        voiceIv = findViewById(R.id.m_voice_iv);
        translateIv = findViewById(R.id.m_translate_iv);
        readingLl = findViewById(R.id.m_reading_ll);
        sureTv = findViewById(R.id.m_sure_tv);
        pronunciationNameTv = findViewById(R.id.m_pronunciation_name_tv);
        grammarNameTv = findViewById(R.id.m_grammar_name);
        playIv = findViewById(R.id.m_play_iv);
        accurateTv = findViewById(R.id.m_accurate_tv);
        fluentTv = findViewById(R.id.m_fluent_tv);
        integrityTv = findViewById(R.id.m_integrity_tv);
        grammarTipTv = findViewById(R.id.m_grammar_tip);
        expandBtn = findViewById(R.id.expand);
        expandLl = findViewById(R.id.m_expand_ll);
        expandTv = findViewById(R.id.m_expand_tv);
        messageTv.setText(webSocketInfo.message);
        // stJson must parse to an object with a non-null result, whose pronunciation, fluency and
        // vocabulary fields are shown as the three scores.
        Data data = new Gson().fromJson(webSocketInfo.stJson, Data.class);
        accurateTv.setText(data.result.pronunciation);
        fluentTv.setText(data.result.fluency);
        integrityTv.setText(data.result.vocabulary);
        // grammarStatus must be non-null. "ok" shows a fixed message saying the grammar is correct
        // and needs no correction; any other value shows grammarRight.
        if(webSocketInfo.grammarStatus.equals("ok"))
            grammarTipTv.setText("语法正确，无需进行纠正");
        else
            grammarTipTv.setText(webSocketInfo.grammarRight);
        // Created before requestPrompt so that neither the streaming callback nor the handler can
        // see it null.
        contentBuilder = new StringBuilder();
        closeIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        pronunciationNameTv.setOnClickListener(this);
        voiceIv.setOnClickListener(this);
        translateIv.setOnClickListener(this);
        readingLl.setOnClickListener(this);
        // stored anchor role, with a default role as fallback
        String anchorInfo = (String) SPUtils.get("anchorInfo","{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://storage.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://storage.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://media.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://storage.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://files.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://files.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://media.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
        // Only ttsVoice from the parsed role is used, as the voice for the translate call below.
        Datas datas = new JsonUtils().fromJson(anchorInfo, Datas.class);
        // A single AnimationDrawable is shared by both play icons, which is one more reason only
        // one can animate at a time.
        recordAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.record_anim_black);
        // Every callback except onError is forwarded to WebSocketHelper; onError is the only one
        // that changes this dialog's state.
        SpeechEvalManager.getInstance()
                .voiceTranslate(webSocketInfo.message, datas.ttsVoice, 0, new WebSocketListener() {
                    @Override
                    public void onConnected() {
                        WebSocketHelper.notifyStart(this);
                    }

                    @Override
                    public void onOpen(WebSocketInfo webSocketInfo) {
                        WebSocketHelper.notifyStatus(this, webSocketInfo);
                    }

                    @Override
                    public void onMessage(String response) {
                        WebSocketHelper.notifyText(this, response);
                    }

                    @Override
                    public void onClose(WebSocketInfo socketInfo) {
                        WebSocketHelper.notifyMessage(this , socketInfo);
                    }

                    @Override
                    public void onError(int type, String path, String message) {
                        // webSocketInfo here is the dialog's field. When type is anything but -1,
                        // path becomes the standard-voice URL played by voiceIv; when type is -1,
                        // the field stays unchanged.
                        if(type != -1)
                            webSocketInfo.standardUrl = path;
                    }

                    @Override
                    public void onItemClick(View any, WebSocketInfo bean) {
                        WebSocketHelper.notifyClick(this, any, bean);
                    }

                    @Override
                    public void onItemState(View any, WebSocketInfo bean, boolean flag) {
                        WebSocketHelper.notifyItemState(this, any, bean, flag);
                    }

                    @Override
                    public void onStatus(int position, boolean flag) {
                        WebSocketHelper.notifyToggle(this, position, flag);
                    }
        });
        // Runs last so that contentBuilder and the views the handler updates already exist.
        requestPrompt();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MusicPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Sends promptNo 20016 with a one-element parameters list holding the message. Replies come
     * back through onCallback, possibly in several chunks.
     */
    private void requestPrompt() {
        List<String> params = new ArrayList<String>();
        params.add(webSocketInfo.message);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("promptNo", 20016);
        param.put("parameters", params);
        WebSocketManager.getInstance().sendRequest(param, new RequestListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onEvent(String type, String string, String message) {
                EventListenerHelper.notifyEvent(this, type, string, message);
            }

            @Override
            public void onList(String type, List list, String message) {
                EventListenerHelper.notifyList(this, type, list, message);
            }

            @Override
            public void onError(int code, String message) {
                EventListenerHelper.notifyError(this, code, message);
            }

            @Override
            public void onCallback(EventSource response, String message) {
                JsonUtils utils = new JsonUtils();
                // Each chunk must parse to a ChatInfo with non-null content, because equals is
                // called on it.
                ChatInfo chatInfo = utils.fromJson(message, ChatInfo.class);
                // The two fixed server replies, meaning the prompt does not exist or the
                // non-member daily limit is reached, hide the expansion area instead of being
                // shown as text.
                if(chatInfo.content.equals("提示词不存在") || chatInfo.content.equals("已达到非会员每日使用最大次数")) {
                    handler.sendEmptyMessage(2000);
                } else {
                    // Chunks accumulate, and each post makes the handler render the whole text so
                    // far; e.g. chunks "Good" then " job" display "Good" and then "Good job".
                    synchronized (contentBuilder) {
                        contentBuilder.append(chatInfo.content);
                    }
                    handler.sendEmptyMessage(1000);
                }
            }
        });
    }
}
