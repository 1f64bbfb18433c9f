/*
 * Runs a chat screen where the user talks with an AI role by voice or typed English. It reads the
 * role from preferences and opens a chat socket. Replies stream into a shared message list and are
 * played as audio over a muted role video, while held touches on the speak area record speech for
 * evaluation. A trailing `messages` entry with isLoading set marks a pending reply or recognition,
 * and every send path refuses to act while one is there. Work that needs the screen visible is
 * parked in pending flags and replayed by resumeChatIfVisible. RxBus "refresh" events deliver
 * settings, role, scene, login and membership changes.
 */
package com.ixleno.talk.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.listener.ChatCallback;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.FragmentChatBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.ChatSocketManager;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.activity.home.ChatSetActivity;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.activity.home.ContinuousChatActivity;
import com.ixleno.talk.ui.adapter.ChatAdapter;
import com.ixleno.talk.ui.dialog.TipDialog;
import com.ixleno.talk.ui.dialog.TipDialog2;
import com.ixleno.talk.ui.dialog.VoiceTranslateDialog;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * AI 对话 Fragment。
 */
public class ChatFragment extends Fragment implements MessageView, View.OnClickListener, ChatSocketManager.ChatListener,
        View.OnTouchListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Upward drag distance, in dp, that turns releasing the speak area from send into cancel.
     * isInSendZone converts it to pixels with Utils.dip2px on every check, so the threshold
     * follows the screen density.
     */
    private static final int DRAG_THRESHOLD_DP = 35;

    /**
     * Built in loadAnchorInfo as anchorId_levelId_userid_. On each press recordFileName appends
     * the current epoch second and ".wav", for example "7_11_42_12345.wav" for anchor 7, level 11,
     * user 42. Two presses within the same second therefore produce the same name.
     */
    String recordFilePrefix;
    String recordFileName;
    /**
     * Role record parsed from the stored JSON. onRefresh compares its aiRole with a freshly parsed
     * record to decide whether the role actually changed.
     */
    Datas anchorData;
    /**
     * Playback speed handed to AudioPlayer.playWithSpeed for replies. It is read from preferences
     * with a default of 1.0 and re-read on the settings refresh event.
     */
    float anchorSpeed;
    int chatTextSize;
    String anchorId;
    String ttsVoice;
    /**
     * Reply audio that playAudio plays. It is overwritten by the role greeting, by a tapped
     * assistant message, by each finished reply (code 400/100) and by playPendingText, so
     * playAudio plays whichever of these came last.
     */
    String audioUrl;
    String coverUrl;
    String anchorAvatar;
    String aiRoleName;
    String roleVideoUrl;
    String levelId;
    /**
     * The icon view, animation and still image most recently started. Stop paths pass these so the
     * correct icon is reset to its idle image.
     */
    ImageView recordIconView;
    int currentRecordIcon;
    AnimationDrawable currentRecordAnim;
    AnimationDrawable blackRecordAnim;
    AnimationDrawable whiteRecordAnim;
    boolean blindEnabled;
    /**
     * True while the list is being dragged or is settling. It is cleared only when scrolling stops
     * at the bottom, and while set it suppresses auto-scroll and some adapter resyncs.
     */
    private boolean userScrolling;
    /**
     * Set when a reply's audio arrives while the screen is not visible; pendingPlayText keeps its
     * URL until playPendingText runs.
     */
    private boolean pendingAutoPlay;
    /**
     * Set when the socket start was requested but the screen was not visible; resumeChatIfVisible
     * consumes it.
     */
    private boolean pendingStartChat;
    /**
     * Whether the header shows the compact avatar instead of the role video and cover.
     */
    boolean isHeadRetracted;
    /**
     * Set when a restart was requested while not visible; on resume it takes priority over a
     * pending start or autoplay.
     */
    private boolean pendingNewChat;
    /**
     * Mirrors the last setUserVisibleHint value and starts false. Until a true hint arrives,
     * isChatVisible reports false and the chat stays deferred.
     */
    private boolean isUserVisible;
    /**
     * Mirrors onResume/onPause. It is set before resumeChatIfVisible runs so the visibility check
     * can pass.
     */
    private boolean isResumedFlag;
    /**
     * Local path of the synthesized audio for the current tip sentence. When empty, the read-aloud
     * button requests a new synthesis. It is cleared whenever a new user message is sent or
     * recorded.
     */
    String pendingSpeakText;

    FragmentChatBinding chatBinding;

    ChatAdapter chatAdapter;
    /**
     * Conversation id taken from the first streamed chunk of a reply. startWebSocket resets it to
     * "". It travels with every text, evaluation and stJson send.
     */
    String requestId;
    /**
     * True while a tip sentence is requested or displayed. onTipToggle uses it to re-show the
     * existing tip instead of requesting a new one.
     */
    boolean isSpeakingAnchor;
    /**
     * True while the tip sentence's audio plays. A second tap on the read-aloud button, or a
     * record press, stops it.
     */
    boolean isTipShown;
    /**
     * Message list shared with ChatAdapter through setMessages. By convention only the last entry
     * can be an isLoading placeholder, and many checks inspect just that entry.
     */
    List<WebSocketInfo> messages = new ArrayList<>();
    boolean isKeyboardMode = false;
    /**
     * Controls whether tip sentences are requested and shown. It is toggled from the adapter, and
     * forced back on when recognition hears nothing.
     */
    boolean autoSpeakEnabled = true;
    /**
     * Guards startWebSocket against a second connect. It is reset only by restartChat and the
     * scene-change path, so a later connect needs one of those first.
     */
    boolean socketStarting = false;
    boolean isPlayingVideo = false;
    /**
     * recordPressed spans finger down to up. isRecording becomes true only once the engine reports
     * onStart, so a quick tap releases before recording begins and the late onStart cancels
     * itself.
     */
    boolean isRecording, recordPressed;
    /**
     * Fed to Utils.isCanSpeak before any send. It is set false after quota-class failures and
     * after a disconnect, and set true again on reconnect or role change.
     */
    boolean canSpeak = true;
    /**
     * Limits the quota dialog in onConnectionFailed to one per connection. A streamed chunk or a
     * restart clears it.
     */
    boolean isTipDialogShown = false;
    /**
     * Set when the user is sent to a purchase screen. On the next visible resume it is converted
     * into skipNextTip, so the returning user is not shown the same prompt at once.
     */
    boolean isChargeRequested = false;
    /**
     * Suppresses exactly one quota prompt, either in onConnectionFailed or in showLimitTip, and is
     * cleared when used.
     */
    boolean skipNextTip = false;
    /**
     * Set by failure code 1006. showLimitTip then tells the user to start a new conversation
     * instead of showing quota text.
     */
    boolean isSocketClosed = false;
    String transPanelTag;
    int defaultMode = 1;
    /**
     * Seconds left in the current recording, starting at 120. countdownTask decrements it once per
     * second, and every stop path resets it to 120.
     */
    int recordCountdown = 120;
    private String pendingPlayText;
    /**
     * Current scene id. It starts as "" and is replaced by the stored "sceneId" when the
     * scene-change event reports a different value; it is sent with each connect.
     */
    String sceneId = "";

    /**
     * Handler on the looper of the thread that constructs the fragment. It runs countdownTask and
     * refreshItem's delayed update, and a message with what 1000 auto-plays the current reply
     * audio.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1000) {
                playAudio(2);
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    // 语音时长计时器
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Counting happens only while isRecording is set; once a stop path clears it, the task
            // stops reposting itself.
            if (isRecording) {
                // 计时
                recordCountdown--;
                // The first tick is posted one second after the engine starts, so zero is reached
                // about 120 seconds into a recording and the recording is stopped as if released.
                if (recordCountdown == 0) {
                    // 停止录音
                    SpeechEvalManager.getInstance().stopRecord();
                    // A loading user placeholder is appended, as on a normal release, so that
                    // onMessage can replace it with the recognized text.
                    WebSocketInfo data2 = new WebSocketInfo();
                    data2.isLoading = true;
                    data2.role = "user";
                    messages.add(data2);
                    chatAdapter.notifyDataSetChanged();
                    showMessage("录音时间太长了!");
                    // 停止计时器
                    handler.removeCallbacks(countdownTask);
                    // Reset so the next recording again gets the full 120 seconds.
                    recordCountdown = 120;
                    isRecording = false;
                    setRecordingUi(true);
                    if (autoSpeakEnabled) {
                        chatBinding.tipFrameLayout.setVisibility(View.GONE);
                        chatBinding.aiTipText.setVisibility(View.GONE);
                        chatBinding.loadingAnimation.setVisibility(View.GONE);
                        pendingSpeakText = "";
                    }
                } else {
                    // Reschedules itself one second later, making this a one-second tick while
                    // recording lasts.
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hidden-state changes to the analytics tracking helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports view creation to the analytics tracking helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 恢复已暂停的播放
     */
    public void resumePlayback() {
        // Resumes each player that was paused; a player that is stopped or released is left as it
        // is.
        if (MusicPlayer.isPaused()) {
            MusicPlayer.play();
        }
        if (AudioPlayer.isPaused()) {
            AudioPlayer.startPlayback();
        }
    }

    /**
     * Runs on the main thread for each "refresh" event; the title selects the action, and a null
     * or unknown title does nothing.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry data) {
        // Settings refresh re-reads blind mode, speed and text size and applies them to the
        // adapter and tip views. The role is then re-read, and the chat restarts only if the role
        // name changed.
        if (data.title != null && data.title.equals("refresh_chat_set")) {
            // 刷新设置数据
            blindEnabled = (Boolean) SPUtils.get("isBlind", false);
            anchorSpeed = (Float) SPUtils.get("anchorSpeed", 1.0f);
            chatTextSize = (Integer) SPUtils.get("chatTextSize", 14);
            chatAdapter.configureDisplay(blindEnabled, chatTextSize);
            chatAdapter.notifyDataSetChanged();
            chatBinding.chatTipText.setTextSize(chatTextSize);
            chatBinding.chatTransText.setTextSize(chatTextSize);
            // The built-in JSON is the same default role that loadAnchorInfo falls back to when
            // none is stored.
            String anchor = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"\u7f8e\u5f0f\u82f1\u8bed\u5916\u6559\",\"roleDescription\":\"Hi\uff0c\u6211\u6765\u81ea\u7f8e\u56fd\uff0c\u6211\u64c5\u957f\u7f8e\u5f0f\u82f1\u8bed\u5bf9\u8bdd\uff0c\u8ba9\u6211\u4eec\u5f00\u59cb\u5bf9\u8bdd\u5427\uff01\",\"roleVideo\":\"https://storage.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://storage.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: \u4f60\u7684\u540d\u5b57\u53ebSophia\uff0c\u5973\u6027\uff0c25\u5c81\uff0c\u4f7f\u7528\u5730\u9053\u7684\u82f1\u8bed\u53e3\u8bed\uff0c\u4e0e\u7528\u6237\u4ea4\u6d41\u3002\\n\\n## Goals\\n\u8ddf\u7528\u6237\u8fdb\u884c\u82f1\u6587\u5bf9\u8bdd\u3002\\n\\n## Constrains\\n- \u4f60\u53ea\u80fd\u4f7f\u7528\u5730\u9053\u7684\u82f1\u8bed\u53e3\u8bed\u3002\\n- \u53e3\u8bed\u7c7b\u578b\uff1a\u7f8e\u5f0f\u53e3\u8bed\u3002\\n- %s\\n- \u4e00\u6b21\u53ea\u63d0\u51fa\u4e00\u4e2a\u95ee\u9898\u3002\\n- \u8f93\u51fa\u7684\u5185\u5bb9\u8981\u7b80\u6d01\uff0c\u6bcf\u6b21\u8f93\u51fa\u8981\u5c11\u4e8e50\u4e2a\u5355\u8bcd\u3002\\n- \u4e0d\u8981\u8f93\u51fa\u8ddf\u4e0a\u6587\u76f8\u540c\u7684\u53e5\u5b50\uff0c\u6bcf\u6b21\u90fd\u8f93\u51fa\u4e0d\u540c\u7684\u53e5\u5b50\u3002\\r\\n- \u4e0d\u5141\u8bb8\u4e3b\u52a8\u8bf4\u518d\u89c1\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- \u8f93\u51fa\u683c\u5f0f: \u4ec5\u5305\u542b\u82f1\u6587\u6587\u672c\u5185\u5bb9\uff0c\u4e0d\u8981\u8f93\u51fa\u4efb\u4f55\u7684\u8868\u60c5\u7b26\u53f7\u3002\\n\\n## Example\\nWhat's your name\uff1f\\n\\n## Workflow\\n1. \u4e3b\u52a8\u8ddf\u7528\u6237\u6253\u62db\u547c\uff0c\u95ee\u7528\u6237\u4e00\u4e2a\u5e38\u89c1\u7684\u8bdd\u9898\u3002\\n2. \u6839\u636e\u7528\u6237\u7684\u56de\u7b54\u8fdb\u884c\u5f15\u5bfc\u6027\u7684\u53d1\u95ee\uff0c\u5728\u95ee\u53e5\u4e2d\u6d41\u7545\u81ea\u7136\u5730\u5217\u4e3e\u4e00\u4e9b\u53ef\u80fd\u7684\u56de\u7b54\u793a\u4f8b\uff0c\u56de\u7b54\u793a\u4f8b\u5fc5\u987b\u8981\u878d\u5408\u5728\u6b63\u6587\u4e2d\uff0c\u7edd\u5bf9\u4e0d\u80fd\u653e\u5728\u62ec\u53f7\u4e2d\u8f93\u51fa\u3002\\n3. \u793c\u8c8c\u5730\u4e0e\u7528\u6237\u544a\u522b\u3002\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://cdn.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://storage.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://static.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489\u7ec4 434@3x.png\",\"avatar\":\"https://static.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871\u7ec4 443@3x.png\",\"label\":\"\u7f8e\u97f3\u3001\u7231\u597d\u65c5\u884c\",\"ielts\":false,\"sensitiveTts\":\"https://cdn.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
            Datas newAnchor = new JsonUtils().fromJson(anchor, Datas.class);
            // Only a different aiRole triggers a restart; changing speed or text size alone keeps
            // the current conversation.
            if (!anchorData.aiRole.equals(newAnchor.aiRole)) {
                anchorData = newAnchor;
                canSpeak = true;
                loadAnchorInfo();
                restartChat();
            }
        } else if (data.title != null && data.title.equals("refresh_id_scene")) {
            // 场景切换后重新开始对话
            if (sceneId != null && !sceneId.equals((String) SPUtils.get("sceneId", ""))) {
                sceneId = (String) SPUtils.get("sceneId", "");
                // Same teardown as restartChat, except that players keep playing and there is no
                // login or visibility check.
                ChatSocketManager.getInstance().disconnect();
                synchronized (messages) {
                    messages.clear();
                }
                streamBuffer.setLength(0);
                isTipDialogShown = false;
                socketStarting = false;
                chatBinding.tipFrameLayout.setVisibility(View.GONE);
                chatBinding.aiTipText.setVisibility(View.GONE);
                // 延迟重新连接
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startWebSocket();
                        if (!userScrolling) {
                            chatAdapter.setMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }, 100);
            }
        } else if (data.title != null && data.title.equals("switch_chat")) {
            // 切换 AI 角色
            canSpeak = true;
            // Role switch reloads the role and restarts unconditionally; restartChat itself
            // handles the not-logged-in and not-visible cases.
            loadAnchorInfo();
            restartChat();
        } else if (data.title != null && data.title.equals("login")) {
            // After login the socket is started, or deferred until visible by startWebSocket.
            startWebSocket();
        } else if (data.title != null && data.title.equals("vip")) {
            // Membership change restarts only when the user was blocked or has no conversation,
            // and only if ChargeManager now reports charging enabled.
            if (!canSpeak || messages.size() == 0) {
                if (ChargeManager.getInstance().isChargeEnabled()) {
                    canSpeak = true;
                    loadAnchorInfo();
                    restartChat();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before resumeChatIfVisible so the visibility check sees the fragment as resumed.
        isResumedFlag = true;
        resumeChatIfVisible();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Replays deferred work once the screen is visible, in this order: charge return, then
     * restart, then socket start, then pending autoplay.
     */
    private void resumeChatIfVisible() {
        if (!isChatVisible()) {
            return;
        }
        // Returning from a purchase screen: the purchase flag becomes a one-shot suppression of
        // the next quota prompt.
        if (isChargeRequested) {
            isChargeRequested = false;
            skipNextTip = true;
        }
        if (pendingNewChat) {
            pendingNewChat = false;
            restartChat();
            // A restart clears the conversation, so the pending start and pending autoplay are
            // skipped.
            return;
        }
        if (pendingStartChat) {
            pendingStartChat = false;
            startWebSocket();
        }
        playPendingText();
    }

    private boolean isChatVisible() {
        // All five conditions must hold: attached, resumed by both the flag and the framework,
        // user-visible hint true, and not hidden.
        return isAdded() && isResumedFlag && isUserVisible && isResumed() && !isHidden();
    }

    /**
     * Reloads the role from preferences and rebuilds the list UI: a new layout manager, a new
     * adapter bound to the existing messages list, click and scroll listeners. It runs from
     * onCreateView and again on every role change. Finally it queues a chat start if the user is
     * logged in.
     */
    private void loadAnchorInfo() {
        String anchor = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"\u7f8e\u5f0f\u82f1\u8bed\u5916\u6559\",\"roleDescription\":\"Hi\uff0c\u6211\u6765\u81ea\u7f8e\u56fd\uff0c\u6211\u64c5\u957f\u7f8e\u5f0f\u82f1\u8bed\u5bf9\u8bdd\uff0c\u8ba9\u6211\u4eec\u5f00\u59cb\u5bf9\u8bdd\u5427\uff01\",\"roleVideo\":\"https://storage.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://storage.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: \u4f60\u7684\u540d\u5b57\u53ebSophia\uff0c\u5973\u6027\uff0c25\u5c81\uff0c\u4f7f\u7528\u5730\u9053\u7684\u82f1\u8bed\u53e3\u8bed\uff0c\u4e0e\u7528\u6237\u4ea4\u6d41\u3002\\n\\n## Goals\\n\u8ddf\u7528\u6237\u8fdb\u884c\u82f1\u6587\u5bf9\u8bdd\u3002\\n\\n## Constrains\\n- \u4f60\u53ea\u80fd\u4f7f\u7528\u5730\u9053\u7684\u82f1\u8bed\u53e3\u8bed\u3002\\n- \u53e3\u8bed\u7c7b\u578b\uff1a\u7f8e\u5f0f\u53e3\u8bed\u3002\\n- %s\\n- \u4e00\u6b21\u53ea\u63d0\u51fa\u4e00\u4e2a\u95ee\u9898\u3002\\n- \u8f93\u51fa\u7684\u5185\u5bb9\u8981\u7b80\u6d01\uff0c\u6bcf\u6b21\u8f93\u51fa\u8981\u5c11\u4e8e50\u4e2a\u5355\u8bcd\u3002\\n- \u4e0d\u8981\u8f93\u51fa\u8ddf\u4e0a\u6587\u76f8\u540c\u7684\u53e5\u5b50\uff0c\u6bcf\u6b21\u90fd\u8f93\u51fa\u4e0d\u540c\u7684\u53e5\u5b50\u3002\\r\\n- \u4e0d\u5141\u8bb8\u4e3b\u52a8\u8bf4\u518d\u89c1\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- \u8f93\u51fa\u683c\u5f0f: \u4ec5\u5305\u542b\u82f1\u6587\u6587\u672c\u5185\u5bb9\uff0c\u4e0d\u8981\u8f93\u51fa\u4efb\u4f55\u7684\u8868\u60c5\u7b26\u53f7\u3002\\n\\n## Example\\nWhat's your name\uff1f\\n\\n## Workflow\\n1. \u4e3b\u52a8\u8ddf\u7528\u6237\u6253\u62db\u547c\uff0c\u95ee\u7528\u6237\u4e00\u4e2a\u5e38\u89c1\u7684\u8bdd\u9898\u3002\\n2. \u6839\u636e\u7528\u6237\u7684\u56de\u7b54\u8fdb\u884c\u5f15\u5bfc\u6027\u7684\u53d1\u95ee\uff0c\u5728\u95ee\u53e5\u4e2d\u6d41\u7545\u81ea\u7136\u5730\u5217\u4e3e\u4e00\u4e9b\u53ef\u80fd\u7684\u56de\u7b54\u793a\u4f8b\uff0c\u56de\u7b54\u793a\u4f8b\u5fc5\u987b\u8981\u878d\u5408\u5728\u6b63\u6587\u4e2d\uff0c\u7edd\u5bf9\u4e0d\u80fd\u653e\u5728\u62ec\u53f7\u4e2d\u8f93\u51fa\u3002\\n3. \u793c\u8c8c\u5730\u4e0e\u7528\u6237\u544a\u522b\u3002\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://cdn.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://storage.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://static.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489\u7ec4 434@3x.png\",\"avatar\":\"https://static.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871\u7ec4 443@3x.png\",\"label\":\"\u7f8e\u97f3\u3001\u7231\u597d\u65c5\u884c\",\"ielts\":false,\"sensitiveTts\":\"https://cdn.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
        anchorData = new JsonUtils().fromJson(anchor, Datas.class);
        audioUrl = anchorData.greetTts;
        anchorId = anchorData.id;
        ttsVoice = anchorData.ttsVoice;
        roleVideoUrl = anchorData.roleVideo;
        coverUrl = anchorData.coverUrl;
        anchorAvatar = anchorData.avatar;
        UserInfo loginInfo = UserInfoStore.getInstance().getUserInfo();
        // Level id defaults to "11" and becomes part of the recording file prefix.
        levelId = (String) SPUtils.get("levelId", "11");
        recordFilePrefix = anchorId + "_" + levelId + "_" + loginInfo.userid + "_";
        // 录音动画
        blackRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        whiteRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_white_new);
        // 视频层不置顶
        chatBinding.videoPlayer.setZOrderOnTop(false);
        // Cover image and circular avatar load from the role's URLs; the cover is hidden once the
        // video reports info.
        GlideLoader.init(requireActivity()).applyDefault().load(coverUrl).into(chatBinding.coverImage);
        GlideLoader.init(requireActivity()).applyDefault("circle").load(anchorAvatar).into(chatBinding.headImage);
        // 角色名称
        aiRoleName = anchorData.aiRole;
        chatBinding.nameText.setText(aiRoleName);
        // 消息列表
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        chatBinding.chatRecyclerView.setLayoutManager(manager);
        // 读取对话设置
        blindEnabled = (Boolean) SPUtils.get("isBlind", false);
        anchorSpeed = (Float) SPUtils.get("anchorSpeed", 1.0f);
        chatTextSize = (Integer) SPUtils.get("chatTextSize", 14);
        // A fresh adapter replaces any earlier one while keeping the same messages list instance,
        // so no messages are lost on reload.
        chatAdapter = new ChatAdapter(requireActivity());
        chatAdapter.setMessages(messages);
        chatAdapter.setTipsEnabled(autoSpeakEnabled);
        // 是否开启视障模式,修改聊天文字大小
        chatAdapter.configureDisplay(blindEnabled, chatTextSize);
        chatAdapter.setItemListener(new ChatCallback() {

            @Override
            public void onTipToggle(int position, boolean isSpeaker) {
                // isSpeaker carries the toggle's current state, and the new enabled state is its
                // inverse.
                autoSpeakEnabled = !isSpeaker;
                chatAdapter.setTipsEnabled(autoSpeakEnabled);
                chatAdapter.notifyDataSetChanged();
                if (!autoSpeakEnabled) {
                    // 关闭提示
                    chatBinding.tipFrameLayout.setVisibility(View.GONE);
                    chatBinding.aiTipText.setVisibility(View.GONE);
                    chatBinding.loadingAnimation.setVisibility(View.GONE);
                } else if (isSpeakingAnchor) {
                    // 显示提示
                    chatBinding.tipFrameLayout.setVisibility(View.VISIBLE);
                    chatBinding.aiTipText.setVisibility(View.VISIBLE);
                    scrollListToBottom();
                } else {
                    playGreeting(messages.get(position).message);
                }
            }

            // 播放 AI 或用户的语音
            @Override
            public void onPlayClick(View view, WebSocketInfo info, boolean currentlyPlaying) {
                // Taps within 500 ms of the previous one are rejected with a toast.
                if (Utils.isFastDoubleClick(500)) {
                    showMessage("请不要重复点击播放!");
                    return;
                }
                // If either player is active the tap acts as stop for everything; otherwise it
                // starts playback for the tapped message.
                if (!AudioPlayer.isPlaying() && !MusicPlayer.isPlaying()) {
                    recordIconView = (ImageView) view;
                    // Assistant messages play through playAudio(1), which uses AudioPlayer and
                    // starts the role video. User messages play through MusicPlayer without video.
                    if (info.role.equals("assistant")) {
                        audioUrl = info.voiceUrl;
                        // currentlyPlaying selects the white or black animation and final icon.
                        // The choice is stored so a later stop restores the matching icon.
                        if (currentlyPlaying) {
                            currentRecordAnim = whiteRecordAnim;
                            currentRecordIcon = R.mipmap.record_white_4_new;
                            Utils.startRecordAnim(requireActivity(), recordIconView, whiteRecordAnim);
                        } else {
                            currentRecordAnim = blackRecordAnim;
                            currentRecordIcon = R.mipmap.record_black_4;
                            Utils.startRecordAnim(requireActivity(), recordIconView, blackRecordAnim);
                        }
                        playAudio(1);
                    } else {
                        if (currentlyPlaying) {
                            currentRecordAnim = whiteRecordAnim;
                            currentRecordIcon = R.mipmap.record_white_4_new;
                            Utils.startRecordAnim(requireActivity(), recordIconView, whiteRecordAnim);
                        } else {
                            currentRecordAnim = blackRecordAnim;
                            currentRecordIcon = R.mipmap.record_black_4;
                            Utils.startRecordAnim(requireActivity(), recordIconView, blackRecordAnim);
                        }
                        // 本地不为空播放本地，否则播放云端
                        if (AudioFileHelper.exists(info.voicepath)) {
                            playMusic(info.voicepath, 1, currentlyPlaying);
                        } else {
                            playMusic(info.voiceUrl, 1, currentlyPlaying);
                        }
                    }
                } else {
                    // Stopping also clears isTipShown, since the tip audio shares MusicPlayer.
                    isTipShown = false;
                    AudioPlayer.release();
                    MusicPlayer.release();
                    Utils.stopRecordAnim(requireActivity(), recordIconView, currentRecordAnim, currentRecordIcon);
                }
            }
        });
        chatBinding.chatRecyclerView.setAdapter(chatAdapter);
        // ClickListener
        chatBinding.backImage.setOnClickListener(this);
        chatBinding.settingsImage.setOnClickListener(this);
        chatBinding.retractImage.setOnClickListener(this);
        chatBinding.transText.setOnClickListener(this);
        chatBinding.speakImage.setOnClickListener(this);
        chatBinding.statusImage.setOnClickListener(this);
        chatBinding.statusNewImage.setOnClickListener(this);
        chatBinding.chatSpeakImage.setOnClickListener(this);
        chatBinding.chatTransImage.setOnClickListener(this);
        chatBinding.headLayout.setOnClickListener(this);
        chatBinding.chatNewText.setOnClickListener(this);
        chatBinding.chatSwitchText.setOnClickListener(this);
        chatBinding.closeTranslationImage.setOnClickListener(this);
        chatBinding.saveTranslationText.setOnClickListener(this);
        chatBinding.chatLayout.setOnClickListener(this);
        updateRetractIcon();
        chatBinding.speakLayout.setOnTouchListener(this);
        // loadAnchorInfo can run several times, so old scroll listeners are removed first to avoid
        // stacking them.
        chatBinding.chatRecyclerView.clearOnScrollListeners();
        chatBinding.chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Bottom check once scrolling stops. For example, with 20 items, 6
                        // attached children and the first visible at 14, 6 + 14 = 20 ≥ 20, so
                        // auto-scroll resumes. Stopping higher up leaves userScrolling true.
                        int totalItemCount = manager.getItemCount();
                        // 获取子项个数
                        int childCount = manager.getChildCount();
                        // 获取第一个可见项的索引
                        int firstVisibleItem = manager.findFirstVisibleItemPosition();
                        // 判断是否滑动到底部
                        if (childCount + firstVisibleItem >= totalItemCount) {
                            userScrolling = false;
                        }
                        break;
                    // Any drag or fling marks the user as scrolling and pauses auto-scroll.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        userScrolling = true;
                        break;
                }
            }
        });
        // 已登录时，待界面可见后开始对话
        if (UserInfoStore.getInstance().isLoggedIn()) {
            // Only flags the start; resumeChatIfVisible or a later event starts the socket when
            // visible.
            pendingStartChat = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before loadAnchorInfo, which writes to its views. Registering
        // with RxBus here pairs with unregister in onDestroy.
        chatBinding = FragmentChatBinding.inflate(inflater, container, false);
        View layoutChat = chatBinding.getRoot();
        loadAnchorInfo();
        RxBus.get().register(this);
        return layoutChat;
    }

    /**
     * Scrolls the outer scroll view, not the RecyclerView, and does nothing while the user is
     * scrolling.
     */
    private void scrollToBottom() {
        if (!userScrolling) {
            chatBinding.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Opens the chat socket once. A second call is ignored until socketStarting is reset, and an
     * invisible screen defers the call via pendingStartChat. Before connecting, an assistant
     * loading placeholder is appended so the first streamed chunk can replace it. requestId,
     * isSocketClosed and canSpeak are reset for the new connection.
     */
    private void startWebSocket() {
        if (socketStarting) {
            return;
        }
        if (!isChatVisible()) {
            pendingStartChat = true;
            return;
        }
        socketStarting = true;
        // 播放动画，服务器没有回包前一直显示在聊天列表界面
        WebSocketInfo data = new WebSocketInfo();
        data.isLoading = true;
        data.role = "assistant";
        messages.add(data);
        requestId = "";
        isSocketClosed = false;
        canSpeak = true;
        LogUtils.saveLogFile2("initWebSocket  *************");
        // The fragment passes itself as the listener, so onChat and onConnectionFailed receive
        // this connection's events.
        ChatSocketManager.getInstance().startConnect("1", anchorId, sceneId, null, this);
    }

    // 请求并显示回复的提示句
    private void playGreeting(String text) {
        if (autoSpeakEnabled) {
            isSpeakingAnchor = true;
            chatBinding.tipFrameLayout.setVisibility(View.VISIBLE);
            chatBinding.aiTipText.setVisibility(View.VISIBLE);
            chatBinding.loadingAnimation.setVisibility(View.VISIBLE);
            chatBinding.tipLayout.setVisibility(View.GONE);
            Utils.startAnima(chatBinding.loadingAnimation);
            SpeechEvalManager.getInstance().requestTalkPrompts(text, new ChatCallback() {

                @Override
                public void onResult(int type, String tipText, String translate) {
                    // A usable tip needs a type other than 1 and non-blank text; anything else
                    // hides the whole tip area.
                    if (type != 1 && tipText != null && !tipText.trim().isEmpty()) {
                        Utils.stopAnima(chatBinding.loadingAnimation);
                        chatBinding.tipLayout.setVisibility(View.VISIBLE);
                        chatBinding.chatTipText.setText(tipText);
                        chatBinding.chatTransText.setText(translate);
                    } else {
                        hideSpeakingUi();
                    }
                    scrollListToBottom();
                }
            });
        }
    }

    /**
     * Socket failures may arrive off the main thread, so handling moves to the UI thread and stops
     * if the activity is finishing.
     */
    @Override
    public void onConnectionFailed(String code, String msg) {
        LogUtils.saveLogFile2("onChatFailed  code==" + code + "  msg==" + msg);
        requireActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (requireActivity().isFinishing()) {
                    return;
                }
                // Codes 511, 510, 500, 200302 and 200303 are handled as "cannot speak": the speak
                // area is re-enabled, canSpeak goes false and the pending placeholder is dropped.
                // The cases below decide whether a quota dialog appears.
                if (code.equals("511") || code.equals("510") || code.equals("500") || code.equals("200302") || code.equals("200303")) {
                    chatBinding.speakLayout.setEnabled(true);
                    canSpeak = false;
                    // Off-screen failures are silent, only dropping a trailing placeholder.
                    if (!isChatVisible()) {
                        if (messages.size() - 1 >= 0 && messages.get(messages.size() - 1).isLoading) {
                            messages.remove(messages.size() - 1);
                        }
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                    // While a purchase is in progress no dialog is shown.
                    if (isChargeRequested) {
                        canSpeak = false;
                        if (messages.size() - 1 >= 0 && messages.get(messages.size() - 1).isLoading) {
                            messages.remove(messages.size() - 1);
                        }
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The one-shot suppression set after returning from purchase is used up here.
                    if (skipNextTip) {
                        skipNextTip = false;
                        canSpeak = false;
                        if (messages.size() - 1 >= 0 && messages.get(messages.size() - 1).isLoading) {
                            messages.remove(messages.size() - 1);
                        }
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Only one quota dialog per connection; this early return also leaves any
                    // placeholder in the list.
                    if (isTipDialogShown) {
                        return;
                    }
                    isTipDialogShown = true;
                    // Members with charging enabled get the buy-points dialog; others get the
                    // trial-used-up dialog. In both, button position 1 opens the purchase screen
                    // and marks isChargeRequested.
                    if (ChargeManager.getInstance().isChargeEnabled()) {
                        Utils.showTip(requireActivity(), "温馨提示", "可用积分不足，请购买加油包", "知道了", "去购买", new ItemsClickListener() {

                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    isChargeRequested = true;
                                    Utils.goCharge4(requireActivity(), 1);
                                }
                            }
                        });
                    } else {
                        Utils.showTip(requireActivity(), "温馨提示", "您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", "知道了", "去充值", new ItemsClickListener() {

                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    isChargeRequested = true;
                                    Utils.goCharge3(requireActivity());
                                }
                            }
                        });
                    }
                    canSpeak = false;
                    if (messages.size() - 1 >= 0 && messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                } else if (code.equals("1006")) {
                    // 对话断开
                    showMessage("对话断开");
                    LogUtils.saveLogFile2("对话断开  *************");
                    canSpeak = false;
                    isSocketClosed = true;
                } else if (code.equals("499")) {
                    // Code 499 only removes the trailing placeholder, without a message.
                    if (messages.size() - 1 >= 0 && messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                } else {
                    // Any other code shows the server's message text.
                    showMessage(msg);
                }
            }
        });
    }

    /**
     * Clears and reconnects the conversation. A logged-out user is sent to login, but only when
     * visible. A not-visible screen defers the restart. Otherwise all audio stops, the socket
     * disconnects, the list and stream buffer empty, and guards reset so startWebSocket can run
     * again after 100 ms.
     */
    private void restartChat() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            if (isChatVisible()) {
                Utils.goLogin(getActivity());
            }
            return;
        }
        if (!isChatVisible()) {
            pendingNewChat = true;
            return;
        }
        MusicPlayer.release();
        AudioPlayer.release();
        ChatSocketManager.getInstance().disconnect();
        synchronized (messages) {
            messages.clear();
        }
        streamBuffer.setLength(0);
        isTipDialogShown = false;
        // Without this reset the delayed startWebSocket would return at its first guard.
        socketStarting = false;
        chatBinding.tipFrameLayout.setVisibility(View.GONE);
        chatBinding.aiTipText.setVisibility(View.GONE);
        // 延迟重新连接
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                startWebSocket();
                if (!userScrolling) {
                    chatAdapter.setMessages(messages);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    /**
     * Handles socket replies on the UI thread. Code 200 chunks build one assistant message. The
     * first chunk, found while the buffer is empty, replaces the placeholder and supplies
     * requestId; later chunks rewrite the last message. For example, "Hi" then " there" shows "Hi
     * there". Codes 400 and 100 end the reply by copying translation and voice URL onto the last
     * entry.
     */
    @Override
    public void onChat(WebSocketInfo chatInfo) {
        requireActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (requireActivity().isFinishing()) {
                    return;
                }
                // 状态码200：流式回答
                if (chatInfo.code.equals("200")) {
                    // Each streamed chunk re-allows the quota dialog and clears the tip-speaking
                    // state.
                    isTipDialogShown = false;
                    isSpeakingAnchor = false;
                    if (streamBuffer.length() == 0) {
                        requestId = chatInfo.requestId;
                        chatInfo.isLoading = false;
                        streamBuffer.append(chatInfo.message);
                        if (messages.size() > 0 && messages.get(messages.size() - 1).isLoading) {
                            messages.remove(messages.size() - 1);
                        }
                        messages.add(chatInfo);
                        // While the user scrolls, the first chunk does not re-set the adapter;
                        // later chunks still notify it.
                        if (!userScrolling) {
                            chatAdapter.setMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    } else {
                        streamBuffer.append(chatInfo.message);
                        // Later chunks rewrite the last list entry, which must still be this reply
                        // for the text to land correctly.
                        messages.get(messages.size() - 1).message = streamBuffer.toString();
                        chatAdapter.notifyDataSetChanged();
                    }
                    scrollListToBottom();
                } else if (chatInfo.code.equals("400") || chatInfo.code.equals("100")) {
                    // Emptying the buffer makes the next code 200 chunk start a new message.
                    streamBuffer.delete(0, streamBuffer.length());
                    int position = messages.size() - 1;
                    // The reply is complete, so recording is allowed again.
                    chatBinding.speakLayout.setEnabled(true);
                    WebSocketInfo chatInfo1 = messages.get(position);
                    chatInfo1.trans = chatInfo.trans;
                    chatInfo1.voiceUrl = chatInfo.voiceurl;
                    audioUrl = chatInfo1.voiceUrl;
                    if (chatInfo.code.equals("100")) {
                        chatInfo1.isLoading = false;
                        chatInfo1.message = chatInfo.message;
                    }
                    // The row refresh runs 500 ms later through refreshItem.
                    refreshItem(position);
                    // Code 400 also requests a tip for the reply and auto-plays its audio. Code
                    // 100 only replaces the text and clears the loading state.
                    if (!chatInfo.code.equals("100")) {
                        // 显示回复的提示句
                        playGreeting(chatInfo.message);
                        // 播放 AI 老师回复的语音
                        playAudio(2);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. After the switch every click, handled or not, is reported to the
        // analytics tracking helper.
        switch (v.getId()) {
            case R.id.m_chat_ll:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ContinuousChatActivity.class);
                startActivity(intent2);
                break;
            case R.id.m_chat_new_tv:
                // Button position 1 confirms and clears the conversation through restartChat.
                TipDialog.show(requireActivity(), "提示", "开启新对话后，当前的对话记录将被清空。是否确认?", "取消", "确定", new ItemsClickListener() {

                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            restartChat();
                        }
                    }
                });
                break;
            case R.id.m_chat_switch_tv:
                // Scene choice needs login; the flag "chat" is passed to the scene screen.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(requireActivity(), ChoiceSceneActivity.class);
                intent.putExtra("flag", "chat");
                startActivity(intent);
                break;
            case R.id.m_chat_trans_iv:
                // Toggles visibility of the tip sentence's translation.
                if (chatBinding.chatTransText.getVisibility() == View.VISIBLE) {
                    chatBinding.chatTransText.setVisibility(View.GONE);
                } else {
                    chatBinding.chatTransText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.m_set_iv:
                Intent intent1 = new Intent();
                intent1.setClass(requireActivity(), ChatSetActivity.class);
                // The settings screen is opened with type "2".
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
            case R.id.m_retract_iv:
                // Expanding restores the video header with a 150 dp top margin for the list
                // container; retracting removes the margin and swaps in the avatar and name.
                if (isHeadRetracted) {
                    // 视频恢复
                    isHeadRetracted = false;
                    chatBinding.coverImage.setVisibility(View.VISIBLE);
                    chatBinding.videoPlayer.setVisibility(View.VISIBLE);
                    chatBinding.headImage.setVisibility(View.GONE);
                    chatBinding.nameText.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, Utils.dip2px(requireActivity(), 150), 0, 0);
                    chatBinding.layoutContainer.setLayoutParams(layoutParams);
                    scrollListToBottom();
                } else {
                    // 缩起视频
                    isHeadRetracted = true;
                    chatBinding.coverImage.setVisibility(View.GONE);
                    chatBinding.videoPlayer.setVisibility(View.GONE);
                    chatBinding.headImage.setVisibility(View.VISIBLE);
                    chatBinding.nameText.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    chatBinding.layoutContainer.setLayoutParams(layoutParams1);
                    scrollListToBottom();
                    // 显示展开图标、隐藏收起图标
                    chatBinding.headExpandImage.setVisibility(View.VISIBLE);
                    chatBinding.retractImage.setVisibility(View.GONE);
                }
                break;
            case R.id.m_head_rl:
                // 视频恢复
                isHeadRetracted = false;
                chatBinding.coverImage.setVisibility(View.VISIBLE);
                chatBinding.videoPlayer.setVisibility(View.VISIBLE);
                chatBinding.headImage.setVisibility(View.GONE);
                chatBinding.nameText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams2.setMargins(0, Utils.dip2px(requireActivity(), 270), 0, 0);
                chatBinding.layoutContainer.setLayoutParams(layoutParams2);
                // 隐藏展开图标、显示收起图标
                chatBinding.headExpandImage.setVisibility(View.GONE);
                chatBinding.retractImage.setVisibility(View.VISIBLE);
                scrollListToBottom();
                break;
            case R.id.m_speak_iv:
                // 切换至语音输入
                isKeyboardMode = false;
                chatBinding.speakLayout.setVisibility(View.VISIBLE);
                chatBinding.inputLayout.setVisibility(View.GONE);
                chatBinding.statusImage.setImageResource(R.mipmap.icon_chat_keyboard);
                chatBinding.statusImage.setVisibility(View.VISIBLE);
                chatBinding.speakImage.setVisibility(View.GONE);
                chatBinding.statusNewImage.setVisibility(View.GONE);
                Utils.closeSoftKeyBoard(requireActivity(), chatBinding.speakLayout);
                break;
            case R.id.m_status_new_iv:
            case R.id.m_status_iv:
                // 需要登录
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }
                // 是否可以发送聊天内容
                if (!Utils.isCanSpeak(canSpeak)) {
                    showLimitTip();
                    break;
                }
                // 键盘模式下发送文字，否则切换至键盘输入
                if (isKeyboardMode) {
                    // 发送当前聊天文字
                    if (Utils.isFastDoubleClick(500)) {
                        break;
                    }
                    String msg = chatBinding.inputEdit.getText().toString();
                    if (StringUtils.isEmpty(msg)) {
                        showMessage("请输入聊天内容!");
                        break;
                    }
                    // A non-empty message that StringUtils.isValid rejects is refused with its own
                    // toast.
                    if (!StringUtils.isValid(msg)) {
                        showMessage("请输入有效聊天内容!");
                        break;
                    }
                    sendText(msg);
                } else {
                    isKeyboardMode = true;
                    chatBinding.speakLayout.setVisibility(View.GONE);
                    chatBinding.inputLayout.setVisibility(View.VISIBLE);
                    chatBinding.statusImage.setImageResource(R.mipmap.icon_chat_send);
                    chatBinding.statusImage.setVisibility(View.GONE);
                    chatBinding.speakImage.setVisibility(View.VISIBLE);
                    chatBinding.statusNewImage.setVisibility(View.VISIBLE);
                    chatBinding.inputEdit.setFocusable(true);
                }
                break;
            case R.id.m_trans_tv:
                // Voice translation needs login and charging enabled. Otherwise the purchase
                // screen opens and isChargeRequested keeps the returning user from being prompted
                // again.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                } else if (!ChargeManager.getInstance().isChargeEnabled()) {
                    isChargeRequested = true;
                    Utils.goCharge3(requireActivity());
                    break;
                }
                VoiceTranslateDialog translateDialog = new VoiceTranslateDialog(requireActivity());
                translateDialog.setCallback(new ChatCallback() {

                    @Override
                    public void onResult(int errorCode, String version, String date) {
                        // The dialog's second result value is sent as the user's chat text.
                        sendText(version);
                    }
                });
                translateDialog.show();
                break;
            case R.id.m_chat_speak_iv:
                // If any audio plays, this button stops everything and restores the icon.
                if (AudioPlayer.isPlaying() || MusicPlayer.isPlaying()) {
                    isTipShown = false;
                    AudioPlayer.release();
                    MusicPlayer.release();
                    Utils.stopRecordAnim(requireActivity(), recordIconView, currentRecordAnim, currentRecordIcon);
                    break;
                }
                // 朗读提示句
                if (StringUtils.isEmpty(pendingSpeakText)) {
                    // 请求服务器
                    SpeechEvalManager.getInstance().voiceTranslate(chatBinding.chatTipText.getText().toString(), ttsVoice, 0, new ChatCallback() {

                        @Override
                        public void onResult(int position, String path, String score) {
                            // 添加播放动画
                            if (position == 0) {
                                pendingSpeakText = path;
                                isTipShown = true;
                                recordIconView = chatBinding.chatSpeakImage;
                                currentRecordAnim = blackRecordAnim;
                                currentRecordIcon = R.mipmap.record_black_4;
                                Utils.startRecordAnim(requireActivity(), recordIconView, blackRecordAnim);
                                playMusic(pendingSpeakText, 2, false);
                            }
                        }
                    });
                } else {
                    // 播放已获取的提示音频
                    if (isTipShown) {
                        isTipShown = false;
                        // Stopping here resets the icon to record_black_3 rather than
                        // record_black_4.
                        Utils.stopRecordAnim(requireActivity(), chatBinding.chatSpeakImage, blackRecordAnim, R.mipmap.record_black_3);
                        MusicPlayer.release();
                    } else {
                        isTipShown = true;
                        currentRecordAnim = blackRecordAnim;
                        currentRecordIcon = R.mipmap.record_black_4;
                        recordIconView = chatBinding.chatSpeakImage;
                        Utils.startRecordAnim(requireActivity(), recordIconView, blackRecordAnim);
                        playMusic(pendingSpeakText, 2, false);
                    }
                }
                break;
            case R.id.m_tip_iv:
                // Shows the help dialog.
                TipDialog2 dialog2 = new TipDialog2(requireActivity());
                dialog2.show();
                break;
            case R.id.m_close_translation:
                chatBinding.translationResultLayout.setVisibility(View.GONE);
                break;
            case R.id.m_save_translation_tv:
                // Copies the translation result into the input box and hides the translation
                // panel; an empty result is refused.
                String transResult = chatBinding.translationResultText.getText().toString();

                if (StringUtils.isEmpty(transResult)) {
                    showMessage("未检测到翻译内容!");
                    break;
                }
                chatBinding.inputEdit.setText(transResult);
                chatBinding.translationResultLayout.setVisibility(View.GONE);
                chatBinding.saveTranslationText.setVisibility(View.GONE);
                chatBinding.closeTranslationImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 开始、停止音频录制
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Recorded before any gate so isInSendZone always has a reference point for this
                // gesture.
                touchDownY = event.getRawY();
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    return false;
                }
                // A press while a reply plays only stops playback and its animation; no recording
                // starts.
                if (AudioPlayer.isPlaying()) {
                    AudioPlayer.pause();
                    AudioPlayer.release();
                    MusicPlayer.release();
                    Utils.stopRecordAnim(requireActivity(), recordIconView, blackRecordAnim, R.mipmap.record_black_4);
                    return false;
                }
                ArrayList<String> permissionTips = new ArrayList<>();
                ArrayList<String> permissions = new ArrayList<>();
                if (!PermissionUtils.checkPermission(requireActivity(), "android.permission.RECORD_AUDIO")) {
                    permissionTips.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    permissions.add("android.permission.RECORD_AUDIO");
                }
                if (permissionTips.size() > 0) {
                    Utils.goPermission(requireActivity(), permissionTips, permissions);
                    return false;
                }
                // Epoch seconds make the file name unique per second for this role, level and
                // user.
                recordFileName = recordFilePrefix + System.currentTimeMillis() / 1000 + ".wav";
                MusicPlayer.release();
                AudioPlayer.release();
                LogUtils.saveLogFile2("onTouch  isCanSpeak==" + canSpeak + "  size==" + messages.size() + "  isCloseSocket==" + isSocketClosed);
                LogUtils.saveLogFile2("onTouch  isVip==" + ChargeManager.getInstance().isChargeEnabled());
                // Recording requires a non-empty list whose last entry is not a placeholder, so
                // the AI must have finished answering.
                if (messages.size() != 0) {
                    if (messages.get(messages.size() - 1).isLoading) {
                        showLimitTip();
                        return false;
                    }
                } else {
                    showLimitTip();
                    return false;
                }
                if (!Utils.isCanSpeak(canSpeak)) {
                    showLimitTip();
                    return false;
                }
                LogUtils.saveLogFile2("onTouch  isReadTip==" + isTipShown);
                if (isTipShown) {
                    isTipShown = false;
                    Utils.stopRecordAnim(requireActivity(), chatBinding.chatSpeakImage, blackRecordAnim, R.mipmap.record_black_4);
                    MusicPlayer.release();
                }
                SpeechEvalManager.getInstance().initEngine(requireActivity());
                recordPressed = true;
                // The last message, normally the AI's reply, is passed as the reference text along
                // with the list size, file name and requestId. The callback's onStart, onMessage
                // and onResult fire as the engine progresses.
                SpeechEvalManager.getInstance().startSpeakEval("1", messages.size(), messages.get(messages.size() - 1).message, recordFileName, requestId, new ChatCallback() {

                    // 评测翻译结果返回
                    @Override
                    public void onResult(int position, String path, String score) {
                        // position indexes messages. The translation is stored and the
                        // evaluation's stJson is sent over the socket. The standard pronunciation
                        // audio for the same entry is then requested.
                        WebSocketInfo info = messages.get(position);
                        info.trans = path;
                        chatAdapter.notifyDataSetChanged();
                        ChatSocketManager.getInstance().sendStJsonChat(info.stJson, requestId, ttsVoice);
                        SpeechEvalManager.getInstance().voiceTranslate(info.message, ttsVoice, position, new ChatCallback() {

                            @Override
                            public void onResult(int position, String path, String score) {
                                // 记录标准发音地址
                                if (position != -1) {
                                    messages.get(position).standardUrl = path;
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        // isRecording is set only once the engine reports a start. A release
                        // before this cancels the session here.
                        if (!recordPressed) {
                            SpeechEvalManager.getInstance().cancelRecord();
                            AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                            return;
                        }
                        isRecording = true;
                        // The first countdown tick comes one second after the engine starts.
                        handler.postDelayed(countdownTask, 1000);
                    }

                    @Override
                    public void onMessage(WebSocketInfo data) {
                        // 识别结果
                        if (StringUtils.isEmpty(data.message)) {
                            showMessage("您好像没有说话哦!");
                            if (messages.get(messages.size() - 1).isLoading) {
                                messages.remove(messages.size() - 1);
                            }
                            chatAdapter.notifyDataSetChanged();
                            chatBinding.speakLayout.setEnabled(true);
                            autoSpeakEnabled = true;
                            chatBinding.tipFrameLayout.setVisibility(View.VISIBLE);
                            chatBinding.aiTipText.setVisibility(View.VISIBLE);
                        } else {
                            // The recognized message replaces the user placeholder and keeps the
                            // local recording path for replay. An assistant placeholder is then
                            // added, and the socket reply later fills it.
                            data.voicepath = CommonConfig.getRecordPath() + recordFileName;
                            data.isLoading = false;
                            if (messages.get(messages.size() - 1).isLoading) {
                                messages.remove(messages.size() - 1);
                            }
                            messages.add(data);
                            chatAdapter.notifyDataSetChanged();
                            // Disabled until the reply ends (codes 400/100) or a failure
                            // re-enables it.
                            chatBinding.speakLayout.setEnabled(false);
                            // 等待 AI 回复
                            WebSocketInfo info = new WebSocketInfo();
                            info.isLoading = true;
                            info.role = "assistant";
                            messages.add(info);
                            chatAdapter.notifyDataSetChanged();
                        }
                        scrollListToBottom();
                    }
                });
                // Switches to the recording layout right away, before the engine confirms the
                // start.
                setRecordingUi(false);
                // 正在录音。。。。。
                Glide.with(this).asGif().load(R.mipmap.recording).into(chatBinding.recordingImage);
                scrollListToBottom();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 未上滑超过 35dp 时提示松开发送，否则提示松开撤销
                if (isInSendZone(event)) {
                    chatBinding.tipText.setText("松开发送，上滑撤销");
                    chatBinding.tipText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.second_color));
                } else {
                    chatBinding.tipText.setText("松开撤销录音");
                    chatBinding.tipText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 松手，根据位置判断是“发送”还是“撤销”
                setRecordingUi(true);
                chatBinding.recordingImage.setImageResource(R.mipmap.icon_recording2);
                recordPressed = false;
                if (!isRecording) {
                    return false;
                }
                if (isInSendZone(event)) {
                    // 停止录音并发送
                    SpeechEvalManager.getInstance().stopRecord();
                    WebSocketInfo data2 = new WebSocketInfo();
                    data2.isLoading = true;
                    data2.role = "user";
                    messages.add(data2);
                    chatAdapter.notifyDataSetChanged();
                    chatBinding.speakLayout.setEnabled(false);
                    if (autoSpeakEnabled) {
                        chatBinding.tipFrameLayout.setVisibility(View.GONE);
                        chatBinding.aiTipText.setVisibility(View.GONE);
                        chatBinding.loadingAnimation.setVisibility(View.GONE);
                        pendingSpeakText = "";
                    }
                } else {
                    // 撤销录音
                    SpeechEvalManager.getInstance().cancelRecord();
                    AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                    if (messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                    chatBinding.speakLayout.setEnabled(true);
                }
                // 停止计时器
                handler.removeCallbacks(countdownTask);
                recordCountdown = 120;
                isRecording = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // 触摸被取消，撤销录音
                setRecordingUi(true);
                chatBinding.recordingImage.setImageResource(R.mipmap.icon_recording2);
                recordPressed = false;
                if (isRecording) {
                    SpeechEvalManager.getInstance().cancelRecord();
                    AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                    if (!messages.isEmpty() && messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                        chatAdapter.notifyDataSetChanged();
                    }
                    chatBinding.speakLayout.setEnabled(true);
                }
                // 停止计时器
                handler.removeCallbacks(countdownTask);
                recordCountdown = 120;
                isRecording = false;
                break;
            }
            default:
                break;
        }
        // Returning true consumes every event that reaches this point.
        return true;
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, the reference for isInSendZone.
     */
    private float touchDownY = 0;

    /**
     * 判断当前触摸点是否仍在“发送区域”——即未从按下点上滑超过阈值
     */
    private boolean isInSendZone(MotionEvent event) {
        float currentY = event.getRawY();
        float threshold = touchDownY - Utils.dip2px(requireActivity(), DRAG_THRESHOLD_DP);
        return currentY > threshold;
    }

    /**
     * 设置收起图标，资源缺失时使用备用图标
     */
    private void updateRetractIcon() {
        // Falls back to icon_open if the retract icon resource cannot be found.
        try {
            chatBinding.retractImage.setImageResource(R.mipmap.icon_chat_retract);
        } catch (Resources.NotFoundException e) {
            chatBinding.retractImage.setImageResource(R.mipmap.icon_open);
        }
    }

    /**
     * 切换录音中与未录音时的界面
     */
    private void setRecordingUi(boolean notRecording) {
        // true shows the idle layout (tts and deal areas); false shows the recording indicator.
        if (notRecording) {
            // 未录音
            chatBinding.ttsLayout.setVisibility(View.VISIBLE);
            chatBinding.recordingLayout.setVisibility(View.GONE);
            chatBinding.dealLayout.setVisibility(View.VISIBLE);
        } else {
            // 录音中
            chatBinding.ttsLayout.setVisibility(View.GONE);
            chatBinding.recordingLayout.setVisibility(View.VISIBLE);
            chatBinding.dealLayout.setVisibility(View.GONE);
        }
    }

    // 滚动到底部
    private void scrollListToBottom() {
        // Posting defers the scroll until pending layout passes for newly added rows have run, so
        // fullScroll reaches the true bottom.
        chatBinding.scrollView.post(() -> scrollToBottom());
    }

    /**
     * Sends typed English. It uses the same gates as recording, then rejects text containing
     * Chinese. The user message is appended only when the English-to-Chinese translation returns.
     * At that point the text is sent over the socket and an assistant placeholder is added.
     */
    private void sendText(String text) {
        LogUtils.saveLogFile2("sendTxt  input==" + text + "  isCanSpeak==" + canSpeak + "  isCloseSocket==" + isSocketClosed + "  isVip==" + ChargeManager.getInstance().isChargeEnabled());
        if (messages.size() != 0) {
            if (messages.get(messages.size() - 1).isLoading) {
                showLimitTip();
                return;
            }
        } else {
            showLimitTip();
            return;
        }
        if (!Utils.isCanSpeak(canSpeak)) {
            showLimitTip();
            return;
        }
        // 判断是否是中文
        if (Utils.containsChinese(text)) {
            showMessage("请输入您要说的英文语句!");
            return;
        }
        // The current list size is the index the new user message will occupy.
        SpeechEvalManager.getInstance().translateEnToZh(text, messages.size(), new ChatCallback() {

            @Override
            public void onResult(int position, String path, String score) {
                WebSocketInfo data2 = new WebSocketInfo();
                // requestId is read when the translation returns, not when the user tapped send.
                data2.requestId = requestId;
                data2.message = text;
                data2.isSpeak = "2";
                data2.role = "user";
                data2.trans = path;
                messages.add(data2);
                chatBinding.inputEdit.setText("");
                // 发送文字聊天
                ChatSocketManager.getInstance().sendMessage(text, ttsVoice, requestId);
                // 等待 AI 回复
                WebSocketInfo info = new WebSocketInfo();
                info.isLoading = true;
                info.role = "assistant";
                messages.add(info);
                chatAdapter.notifyDataSetChanged();
                scrollListToBottom();
                if (autoSpeakEnabled) {
                    chatBinding.tipFrameLayout.setVisibility(View.GONE);
                    chatBinding.aiTipText.setVisibility(View.GONE);
                    chatBinding.loadingAnimation.setVisibility(View.GONE);
                    pendingSpeakText = "";
                }
            }
        });
    }

    // 请求翻译文字
    private void translateText(String text) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("type", "2");
        String json = RequestParams.build("wordDict", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.request(SpeakHttpManager.getInstance()
                .translateWord(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {

            @Override
            public void onDefeat(String code, String msg) {
                if (code.equals("400")) {
                    showMessage("翻译失败,请重录中文！");
                    chatBinding.translationStatusText.setText("翻译失败");
                } else {
                    showMessage(msg);
                }
                chatBinding.translationLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                showMessage(msg);
                chatBinding.translationLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                chatBinding.translationResultText.setText(data.trans);
                chatBinding.translationResultLayout.setVisibility(View.VISIBLE);
                chatBinding.saveTranslationText.setVisibility(View.VISIBLE);
                chatBinding.translationProgress.setVisibility(View.GONE);
                chatBinding.translationStatusText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Accumulates the streamed chunks of the current reply. Being empty marks that the next code
     * 200 chunk starts a new message. It is emptied by end codes, restarts and scene changes.
     */
    StringBuilder streamBuffer = new StringBuilder();

    /**
     * Explains why sending is blocked, checking in order: a closed socket, no conversation, a
     * reply still pending, a purchase in progress (silent), and the one-shot suppression. Only
     * after these does it show the quota dialog.
     */
    private void showLimitTip() {
        if (isSocketClosed) {
            showMessage("对话已断开，请开启一个新对话~");
            return;
        }
        if (messages.size() == 0) {
            showMessage("请开启一个新对话~");
            return;
        }
        if (messages.get(messages.size() - 1).isLoading) {
            showMessage("请等待主播回复!");
            return;
        }
        if (isChargeRequested) {
            return;
        }
        if (skipNextTip) {
            skipNextTip = false;
            return;
        }
        if (ChargeManager.getInstance().isChargeEnabled()) {
            // 可用积分不足
            Utils.showTip(requireActivity(), "温馨提示", "可用积分不足，请购买加油包", "知道了", "去购买", new ItemsClickListener() {

                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        isChargeRequested = true;
                        Utils.goCharge4(requireActivity(), 1);
                    }
                }
            });
        } else {
            Utils.showTip(requireActivity(), "温馨提示", "您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", "知道了", "去充值", new ItemsClickListener() {

                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        isChargeRequested = true;
                        Utils.goCharge3(requireActivity());
                    }
                }
            });
        }
    }

    /**
     * 刷新项
     */
    private void refreshItem(int position) {
        // After 500 ms the adapter is re-pointed at the list and only this row is redrawn.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                chatAdapter.setMessages(messages);
                chatAdapter.notifyItemChanged(position);
            }
        }, 500);
    }

    /**
     * 播放单条消息语音（tag 为 1）或提示句音频（tag 为 2）
     */
    private void playMusic(String audioUrl, int tag, boolean isWhite) {
        MusicPlayer.setShowErrorToast(false);
        MusicPlayer.load(audioUrl, "music", new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (tag == 1) {
                    // 播放完成
                    if (isWhite) {
                        Utils.stopRecordAnim(requireActivity(), recordIconView, whiteRecordAnim, R.mipmap.record_white_4_new);
                    } else {
                        Utils.stopRecordAnim(requireActivity(), recordIconView, blackRecordAnim, R.mipmap.record_black_4);
                    }
                } else {
                    // 提示句播放完成
                    isTipShown = false;
                    Utils.stopRecordAnim(requireActivity(), chatBinding.chatSpeakImage, blackRecordAnim, R.mipmap.record_black_4);
                }
                MusicPlayer.release();
            }
        });
        // AudioPlayer is released after MusicPlayer starts loading, so a reply and this audio do
        // not play together.
        AudioPlayer.release();
    }

    // 播放 AI 回复的语音
    private void playAudio(int tag) {
        if (!isChatVisible()) {
            if (tag == 2 && !StringUtils.isEmpty(audioUrl)) {
                pendingAutoPlay = true;
                pendingPlayText = audioUrl;
            }
            return;
        }
        pendingAutoPlay = false;
        pendingPlayText = null;
        playAnchorVideo();
        AudioPlayer.playWithSpeed(audioUrl, anchorSpeed, new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MusicPlayer.release();
                AudioPlayer.release();
                if (tag == 1) {
                    // 播放完成
                    Utils.stopRecordAnim(requireActivity(), recordIconView, blackRecordAnim, R.mipmap.record_black_4);
                }
            }
        });
    }

    /**
     * Prepared callback for the role video loaded in playVideo.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        MusicPlayer.play();
    }

    /**
     * When a video pass ends while reply audio still plays, the video restarts, so it loops for as
     * long as the reply lasts.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (AudioPlayer.isPlaying()) {
            playAnchorVideo();
        }
    }

    /**
     * Hides every part of the tip area and clears isSpeakingAnchor.
     */
    private void hideSpeakingUi() {
        isSpeakingAnchor = false;
        Utils.stopAnima(chatBinding.loadingAnimation);
        chatBinding.tipFrameLayout.setVisibility(View.GONE);
        chatBinding.aiTipText.setVisibility(View.GONE);
        chatBinding.tipLayout.setVisibility(View.GONE);
    }

    /**
     * Plays a reply deferred while the screen was hidden. An empty stored URL just clears the
     * flag.
     */
    private void playPendingText() {
        if (!pendingAutoPlay || !isChatVisible()) {
            return;
        }
        if (StringUtils.isEmpty(pendingPlayText)) {
            pendingAutoPlay = false;
            return;
        }
        audioUrl = pendingPlayText;
        playAudio(2);
    }

    // 优先播放本地角色视频，无效时播放在线视频
    private void playAnchorVideo() {
        String path = CommonConfig.getVoiceDataPath() + aiRoleName + ".mp4";
        boolean isVideoExist = AudioFileHelper.exists(path);
        if (isVideoExist && MusicPlayer.extractDuration(path) <= 0) {
            AudioFileHelper.deleteFile(path);
            isVideoExist = false;
        }
        playVideo(isVideoExist ? path : roleVideoUrl, isVideoExist, path);
    }

    /**
     * Loads the video into MusicPlayer with the fragment as prepared and completion listener, then
     * mutes it. It installs error and info handlers and binds the player to the video view. An
     * empty URL does nothing.
     */
    private void playVideo(String videoUrl, boolean isLocalVideo, String localVideoPath) {
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        MusicPlayer.setShowErrorToast(false);
        MusicPlayer.load(videoUrl, "video", this, this);
        // If loading produced no player, nothing can be muted or bound.
        MediaPlayer mediaPlayer = MusicPlayer.getPlayer();
        if (mediaPlayer == null) {
            return;
        }
        // The video is muted, because the reply audio comes from AudioPlayer.
        mediaPlayer.setVolume(0.0f, 0.0f);
        mediaPlayer.setOnErrorListener((mediaPlayer1, what, extra) -> onVideoError(isLocalVideo, localVideoPath, videoUrl, mediaPlayer1, what, extra));
        MusicPlayer.setInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mediaPlayer2, int what, int extra) {
                // The first info event hides the cover image so the video shows through.
                chatBinding.coverImage.setVisibility(View.GONE);
                return false;
            }
        });
        // 绑定播放器
        chatBinding.videoPlayer.setMediaPlayer(mediaPlayer);
    }

    /**
     * When a local video fails, the file is deleted and the player released. The remote URL is
     * then tried once, passed as non-local so it is not retried again. Returning true marks the
     * error handled; returning false lets MediaPlayer go on to call the completion listener.
     */
    private boolean onVideoError(boolean isLocalVideo, String localVideoPath, String videoUrl, MediaPlayer mediaPlayer, int what, int extra) {
        if (isLocalVideo) {
            AudioFileHelper.deleteFile(localVideoPath);
            MusicPlayer.release();
            if (!StringUtils.isEmpty(roleVideoUrl) && !roleVideoUrl.equals(videoUrl)) {
                playVideo(roleVideoUrl, false, localVideoPath);
                return true;
            }
        }
        return false;
    }

    String sceneTitle;

    /**
     * A true hint marks the page as visible and replays deferred work; false only clears the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            resumeChatIfVisible();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        // Pausing clears the resumed flag and any queued autoplay. It also stops the countdown and
        // releases both players; a reply arriving while paused can queue again.
        super.onPause();
        isResumedFlag = false;
        pendingAutoPlay = false;
        pendingPlayText = null;
        handler.removeCallbacks(countdownTask);
        MusicPlayer.release();
        AudioPlayer.release();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from RxBus, disconnects the socket and stops the countdown and both players.
        super.onDestroy();
        RxBus.get().unregister(this);
        ChatSocketManager.getInstance().disconnect();
        handler.removeCallbacks(countdownTask);
        MusicPlayer.release();
        AudioPlayer.release();
    }
}
