/*
 * Runs a voice-chat practice screen. It fetches the user's rights and then the room configuration
 * from the backend, lets the user join a TRTC audio room, and shows the streamed conversation as
 * chat bubbles. A start click must pass login, room-info, microphone-permission and remaining-time
 * checks; it then switches to the call UI, starts a countdown and enters the room, and a
 * successful entry starts a server conversation whose welcome message opens the chat list. Custom
 * TRTC command messages are merged into chatMessages by appendMessage. Ending a call by button,
 * dialog or timer expiry asks the server to end the conversation and tears down the shared TRTC
 * instance; except on destroy, it then silently refreshes room info.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ChatInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.TRTCInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.ChatAdapter2;
import com.ixleno.talk.ui.dialog.ConfirmDialog;
import com.ixleno.talk.ui.dialog.LoadingDialog;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ContinuousChatBinding;
import com.socks.library.KLog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.libpag.PAGFile;

public class ContinuousChatActivity extends BaseActivity<ContinuousChatBinding> implements MessageView {

    private static final String STOP_CHAT_LABEL = "\u7ed3\u675f\u5bf9\u8bdd";
    private static final String GREETING_PREFIX = "Hello~\u6211\u662f";
    private static final String GREETING_SUFFIX = "!";
    /**
     * Pixel tolerance for isAtBottom. The scroll view counts as at the bottom while at most this
     * many pixels of content remain below the visible area.
     */
    private static final int MAX_TOP_OFFSET = 120;
    private static final String CONTINUOUS_CHAT_TITLE = "\u8fde\u7eed\u5bf9\u8bdd";
    private static final String START_CHAT_LABEL = "\u5f00\u59cb\u5bf9\u8bdd";
    private static final String INTRO_TEXT = "\u4e13\u5c5e\u4f60\u7684AI\u53e3\u8bed\u7ec3\u4e60\u642d\u6863\uff01\u5feb\u6765\u548c\u6211\u8bed\u97f3\u804a\u804a\u5427\uff0c\u5f88\u671f\u5f85\u4e0e\u4f60\u4ea4\u6d41~";
    private static final String FREE_TRIAL_TEXT = "\u514d\u8d39\u9001\u4f60***\u4f53\u9a8c\u65f6\u95f4\uff0c\u5feb\u6765\u6293\u7d27\u4f53\u9a8c\u5427\uff01";
    private static final String LOG_TAG = "ContinuousChatStream";
    /**
     * Single backing list for the chat adapter. It is cleared when a call starts and in
     * releaseTrtc, and this same instance is passed to setChats every time.
     */
    private final List<ChatInfo> chatMessages = new ArrayList<>();
    private CountDownTimer countdownTimer;
    /**
     * Seconds left for the user. getRoomConfig sets it, and each countdown tick lowers it; a
     * loaded value of 1 is rounded down to 0.
     */
    private int remainingSeconds;
    /**
     * Remaining seconds captured when the countdown starts. elapsedSeconds is derived as
     * totalSeconds minus remainingSeconds and drives the billed-mode timer text.
     */
    private int totalSeconds;
    private int elapsedSeconds;
    private ChatAdapter2 chatAdapter;
    private String sdkAppId;
    private String roomId;
    private String userSig;
    private String userId;
    private String taskId;
    private String sessionId;
    private String welcomeMessage;
    private TRTCCloud trtcCloud;
    /**
     * True when the user is at or near the bottom of chatList. The scroll listener updates it, so
     * new messages auto-scroll only a user who hasn't scrolled up.
     */
    private boolean shouldAutoScroll = true;
    private boolean micEnabled = true;
    /**
     * True while the message list is hidden and the wave animation shows in its place. It is
     * toggled only during a call and is reset to false when a call begins.
     */
    private boolean messagesPaused = false;
    /**
     * Set when a start click sends the user to login. fetchRoomConfig consumes it in its
     * logged-out trial branch to skip one login tip.
     */
    private boolean loginRequested;
    private ConfirmDialog tipDialog;
    private LoadingDialog loadingDialog;
    /**
     * True from showLoading until dismissLoading. onStartClick and onResume read it so they don't
     * start a second rights fetch while one is running.
     */
    private boolean fetchingRoomInfo;
    /**
     * Login state seen at initView or the last onResume, so that a change from logged out to
     * logged in triggers one refresh.
     */
    private boolean wasLoggedIn;
    private boolean warningShown;
    // 是否处于通话状态，控制显示隐藏
    private boolean isCallActive;
    /**
     * Set when the countdown runs out. In non-billed mode it forces later room-config loads to
     * report zero seconds, so the trial can't be restarted within this activity.
     */
    private boolean trialExpired;
    /**
     * Set when the server confirms the end or when the timer finishes. While it is true,
     * fetchUserRights skips the loading dialog.
     */
    private boolean conversationEnded;
    /**
     * Works with conversationStarted to guard startConversation. isStarting blocks a second
     * request while one is in flight; conversationStarted blocks another after success until
     * resetConversationState runs.
     */
    private boolean isStarting;
    /**
     * True means the user may start a call. fetchRoomConfig sets it true when remaining time is
     * above zero and false at zero, and onStartClick proceeds only when it is true.
     */
    private boolean timeLimitReached =false;
    private int lastMessageIndex = -1;
    private boolean conversationStarted;
    /**
     * Incremented on each start attempt that passes the checks. endConversation snapshots it so a
     * late reply can be matched to the call that sent it.
     */
    private int callGeneration;


    // ✅ 更新计时显示（兼容计费/非计费）
    private void updateTimerText(int remainSeconds) {
        if (isActivityGone()) {
            return;
        }
        // Billed mode shows the time spent in the current call as mm:ss: an elapsed 125 gives
        // 02:05, and idle shows 00:00. Trial mode shows the remaining seconds, clamped at 0.
        int safeRemain = Math.max(remainSeconds, 0);
        if (ChargeManager.getInstance().isChargeEnabled()) {
            int callSeconds = isCallActive ? Math.max(elapsedSeconds, 0) : 0;
            int min = callSeconds / 60;
            int sec = callSeconds % 60;
            binding.tvTimer.setText(String.format(Locale.getDefault(), "已通话 %02d:%02d", min, sec));
        } else {
            binding.tvTimer.setText("体验时长-剩余" + safeRemain + "秒");
        }
    }

    private void onStartClick(View view) {
        // Not logged in: open the login screen and remember the request, then stop without
        // starting anything.
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            loginRequested = true;
            Utils.goLogin(ContinuousChatActivity.this);

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Starting needs all four room values from getRoomConfig. If no fetch is already running,
        // one is started, and the user must click again afterwards.
        if (fetchingRoomInfo || TextUtils.isEmpty(sdkAppId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            showToast("请等待获取房间信息");
            if (!fetchingRoomInfo) {
                refreshState(false);
            }

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        ArrayList<String> msg = new ArrayList<>();
        ArrayList<String> pms = new ArrayList<>();
        // Only RECORD_AUDIO is needed. The two lists pair each rationale with its permission, and
        // a missing permission hands off to the permission screen instead of starting.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            msg.add("录音权限用于使用麦克风记录发音，用于聊天");
            pms.add(Manifest.permission.RECORD_AUDIO);
        }
        if (msg.size() > 0) {
            Utils.goPermission(this, msg, pms);

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Remaining-time gate. With no time left, billed users see the buy-points tip and trial
        // users see the membership tip.
        if (!timeLimitReached) {
            if (UserInfoStore.getInstance().isLoggedIn()) {
                if (ChargeManager.getInstance().isChargeEnabled()) {
                    showTimeUpTip();
                } else {
                    showTrialExpiredTip();
                }
            } else {
                showLoginTip();
            }

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }


        // 切换到通话状态
        callGeneration++;
        // The generation bump just above marks replies to earlier end requests as stale.
        // setCallActive(true) must come before startCountdown, because the countdown only creates
        // a timer while isCallActive is true.
        setCallActive(true);
        shouldAutoScroll = true;
        scrollToBottomPost();
        startCountdown();
        // releaseTrtc nulls trtcCloud after each call, so a fresh shared instance and listener are
        // created here.
        if (trtcCloud == null) {
            initTrtc();
        }
        // On failure the call state set just above is undone: the UI goes back to idle, the timer
        // is cancelled and room info is fetched again.
        if (TextUtils.isEmpty(sdkAppId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            showToast("房间信息初始化中，请稍后重试");
            setCallActive(false);
            cancelTimer();

            refreshState(false);

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // Both ids arrive from the server as strings. A non-numeric value undoes the call state
        // the same way as missing values do.
        try {
            trtcParams.sdkAppId = Integer.parseInt(sdkAppId);
            trtcParams.roomId = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            showToast("房间参数异常，请重试");
            setCallActive(false);
            cancelTimer();

            refreshState(false);

            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        trtcParams.userId = userId;
        trtcParams.userSig = userSig;

        // Each call starts with empty history and cleared conversation flags, so the welcome
        // message from startConversation becomes the first bubble.
        resetConversationState();
        chatMessages.clear();
        lastMessageIndex = -1;
        if (chatAdapter != null) {
            chatAdapter.setChats(chatMessages);
            chatAdapter.notifyDataSetChanged();
        }

        // The mic state is applied before entering, so a muted user stays muted. Volume reports
        // every 2000 ms feed the wave view through onUserVoiceVolume, and the server conversation
        // starts only in onEnterRoom.
        applyMicState();
        trtcCloud.enableAudioVolumeEvaluation(2000, true);
        KLog.w("enterRoom trtcParams==" + JsonUtils.toJson(trtcParams));
        trtcCloud.enterRoom(trtcParams, 2);

        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Wires the four call buttons; initView wires the title-bar back button.
     */
    private void bindClickListeners() {
        binding.btnStart.setOnClickListener(view -> onStartClick(view));
        binding.btnEnd.setOnClickListener(view -> onEndClick(view));
        binding.btnMic.setOnClickListener(view -> onMicClick(view));
        binding.btnMsg.setOnClickListener(view -> onMessageToggleClick(view));
    }


    /**
     * The two guard flags ensure that repeated successful room entries within one call send only
     * one startConversation request.
     */
    private void startConversation() {
        if (isStarting || conversationStarted) {
            return;
        }
        isStarting = true;
        conversationEnded = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);

        String json = RequestParams.buildCommandJson("startConversation", params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().startChat(AppConfig.getAppName(), CommonParams.getHeaders(), body), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                isStarting = false;
            }

            @Override
            public void onDefeat(String erroCode, String errorMessage) {
                isStarting = false;
                // Only the SL-200400 code shows its message to the user; other failures only clear
                // isStarting.
                if ("SL-200400".equals(erroCode)) {
                    showToast(errorMessage);
                }
            }

            @Override
            public void onSuccess(ResponseBean session) {
                // Success stores taskId and sessionId for endConversation and adds the welcome
                // text as an unfinished AI bubble. Because isEnd is false, the next AI text from
                // the room replaces this bubble's content in appendMessage rather than adding a
                // new bubble.
                isStarting = false;
                conversationStarted = true;
                Data data = (Data) session.data;
                if (data != null) {
                    taskId = data.taskId;
                    sessionId = data.sessionId;
                    welcomeMessage = data.welcomeMessage;

                    ChatInfo welcomeInfo = new ChatInfo();
                    welcomeInfo.roleType = "ai";
                    welcomeInfo.content = welcomeMessage;
                    welcomeInfo.isEnd = false;
                    chatMessages.add(welcomeInfo);
                    chatAdapter.setChats(chatMessages);
                    chatAdapter.notifyDataSetChanged();

                }

            }


        });

    }

    /**
     * Called from the countdown's onFinish. The isCallActive check makes it a no-op if the user
     * has already ended the call, and trialExpired then pins later trial loads to zero seconds.
     */
    private void onFreeTimeExpired() {
        // 防止重复触发
        if (!isCallActive) {
            return;
        }

        trialExpired = true;

        setCallActive(false);
        cancelTimer();

        endConversation(false);

        refreshState(false);

    }

    // 滚动到底部
    private void scrollToBottom() {
        // chatList is scrolled with fullScroll, so it acts as a ScrollView that holds the
        // non-scrolling messageList.
        binding.chatList.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Works only during a call. Resuming shows the list again and jumps to the latest message.
     */
    private void toggleMessagesPaused() {
        if (isActivityGone() || !isCallActive) {
            return;
        }
        messagesPaused = !messagesPaused;
        refreshMessageIcon();
        if (!messagesPaused) {
            shouldAutoScroll = true;
            scrollToBottomPost();
        }
    }

    /**
     * Clears fetchingRoomInfo even when the dialog was never shown, so it also marks the end of a
     * rights and room fetch.
     */
    private void dismissLoading() {
        fetchingRoomInfo = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();


        }
    }

    /**
     * When silent is true, fetchRoomConfig doesn't show its tips; releaseTrtc uses this after a
     * call ends.
     */
    private void refreshState(boolean silent) {
        // 统一使用 GetUserRight 命令刷新房间与计费信息
        fetchUserRights(silent);
    }

    /**
     * GetUserRight 命令，获取用户信息，成功后刷新房间配置
     */
    private void fetchUserRights(boolean silent) {
        // Returns without fetching when logged out. The room config request is only chained from a
        // successful rights call.
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            return;
        }
        if (!conversationEnded) {
            showLoading();
        }

        String json = RequestParams.buildTokenCommandJson("GetUserRight", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The rights response is only logged, and success just chains getRoomConfig on the main
        // thread. The loading dialog stays up until that second request finishes, and the second
        // argument is the current Unix time in seconds.
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().getUserRight(AppConfig.getAppName(), (System.currentTimeMillis() / 1000) + "", body), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
                dismissLoading();
            }

            @Override
            public void onDefeat(String erroCode, final String errorMessage) {
                showToast(errorMessage);
                dismissLoading();
            }

            @Override
            public void onSuccess(ResponseBean session) {
                KLog.w(JsonUtils.toJson(session.data));
                new Handler(Looper.getMainLooper()).post(() -> {
                    fetchRoom(silent);
                });
            }
        });
    }

    private void fetchRoom(boolean silent) {
        fetchRoomConfig(silent);
    }


    /**
     * Sets fetchingRoomInfo before the gone check, so the flag is raised even when no dialog can
     * be shown. One non-cancelable dialog is created lazily and then reused.
     */
    private void showLoading() {
        fetchingRoomInfo = true;
        if (isActivityGone()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "获取房间信息中...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Every UI-touching callback checks this, because network and TRTC callbacks can arrive after
     * the activity is finishing.
     */
    private boolean isActivityGone() {
        return isFinishing() || isDestroyed() || binding == null;
    }

    // 结束对话
    private void endConversation(boolean keepState) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskid", taskId);
        params.put("sdkAppId", sdkAppId);

        String json = RequestParams.buildCommandJson("endConversation", params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Snapshot of the generation at send time. Each callback skips its cleanup only when a
        // newer call has started and that call's countdown is running. For example, an end sent at
        // generation 3 is dropped if the user has started generation 4 with a timer, so the reply
        // cannot tear down the new room.
        final int generation = callGeneration;
        NetworkRequests.loadData(SpeakHttpManager.getApiService().endChat(AppConfig.getAppName(), CommonParams.getHeaders(), body), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                if (generation != callGeneration && countdownTimer != null) {
                    return;
                }
                releaseTrtc(keepState);
            }

            @Override
            public void onDefeat(String erroCode, String errorMessage) {
                if (generation != callGeneration && countdownTimer != null) {
                    return;
                }
                releaseTrtc(keepState);

            }

            @Override
            public void onSuccess(ResponseBean session) {
                if (generation != callGeneration && countdownTimer != null) {
                    return;
                }
                // Only a server-confirmed end marks the conversation ended; failures still release
                // the room locally.
                conversationEnded = true;
                releaseTrtc(keepState);

            }
        });

    }


    /**
     * Index 1 opens the charge screen with argument 1, the same path as the time-up tip; the
     * membership tip passes 0.
     */
    private void showLowBalanceTip() {
        if (isActivityGone()) {
            return;
        }
        Utils.showTip(ContinuousChatActivity.this, "积分不足！剩余对话时长不足1分钟，请及时购买积分", "我知道了", "购买积分", new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                if (index == 1) {
                    Utils.goCharge4(ContinuousChatActivity.this,1);
                }
            }
        });
    }

    /**
     * Order of steps: the UI goes idle first, which stops local audio; the timer is cancelled so
     * onFinish can't fire; then the server is asked to end. TRTC is released in the reply
     * callback.
     */
    private void onEndClick(View view) {
        setCallActive(false);
        cancelTimer();

        endConversation(false);

        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same steps as onEndClick, reached from the exit dialog's confirm button.
     */
    private void onEndDialogClick(View view) {
        setCallActive(false);
        cancelTimer();

        endConversation(false);

        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shown when billed time is zero, either on a start click or on a non-silent room refresh.
     */
    private void showTimeUpTip() {
        if (isActivityGone()) {
            return;
        }
        Utils.showTip(ContinuousChatActivity.this, "对话时长已用完，请及时购买积分", "我知道了", "购买积分", new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                if (index == 1) {
                    Utils.goCharge4(ContinuousChatActivity.this,1);
                }
            }
        });
    }

    // 初始化 TRTC
    private void initTrtc() {
        // sharedInstance returns the process-wide TRTC object. A new RoomEventListener is added on
        // each call, and releaseTrtc detaches listeners with setListener(null) before destroying
        // the instance.
        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());
        if (trtcCloud != null) {
            trtcCloud.addListener(new RoomEventListener(this));
        }
    }

    /**
     * Trial-mode counterpart of showTimeUpTip; index 1 opens the charge screen with argument 0.
     */
    private void showTrialExpiredTip() {
        if (isActivityGone()) {
            return;
        }
        Utils.showTip(ContinuousChatActivity.this, "你的免费体验已到期！开通会员即可继续使用", "我知道了", "购买会员", new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                if (index == 1) {
                    Utils.goCharge4(ContinuousChatActivity.this,0);
                }
            }
        });
    }

    // 控制通话态 UI，集中管理通话/待机切换（设置是否处于通话中）
    private void setCallActive(boolean active) {
        // The whole method is skipped when the activity is gone, so isCallActive is not updated in
        // that case either.
        if (isActivityGone()) {
            return;
        }
        isCallActive = active;

        // 顶部：通话中隐藏待机顶部
        binding.layoutIdleTop.setVisibility(active ? View.GONE : View.VISIBLE);

        // 计时：通话中才可见
        binding.tvTimer.setVisibility(active ? View.VISIBLE : View.GONE);

        // 底部：通话中隐藏待机按钮
        binding.layoutIdleBottom.setVisibility(active ? View.GONE : View.VISIBLE);

        // 通话中才显示状态按钮
        binding.layoutActive.setVisibility(active ? View.VISIBLE : View.GONE);
        // Leaving a call stops local capture; entering a call applies micEnabled in onStartClick.
        if (!active && trtcCloud != null) {
            trtcCloud.stopLocalAudio();
        }

        if (active) {
            // 通话开始默认展示消息
            messagesPaused = false;
        }

        // Both states start the wave at zero volume. Both icons are redrawn because they depend on
        // isCallActive as well as on the mic and paused flags.
        binding.waveView.setAudioVolume(0);
        refreshMicIcon();
        refreshMessageIcon();
    }

    /**
     * Runs only after GetUserRight succeeds. It stores the four TRTC join values and the remaining
     * seconds, then sets timeLimitReached and the idle tip from them.
     */
    private void fetchRoomConfig(boolean silent) {
        String json = RequestParams.buildCommandJson("getRoomConfig", new HashMap<>());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getRoomConfig(AppConfig.getAppName(), CommonParams.getHeaders(), body), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }

            @Override
            public void onDefeat(String erroCode, String errorMessage) {
                dismissLoading();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }

            @Override
            public void onSuccess(ResponseBean session) {
                dismissLoading();
                // dismissLoading runs first, so the fetch flag clears even when the result is
                // ignored.
                if (isActivityGone() || session == null || session.data == null) {
                    return;
                }
                Data config = (Data) session.data;
                if (config == null) {
                    return;
                }

                sdkAppId = config.sdkAppId;
                roomId = config.roomId;
                userSig = config.userSig;
                userId = config.userId;

                remainingSeconds = config.remainingSeconds;

                // After a trial has run out during this activity, trial mode ignores the server
                // value and treats the time as used up.
                if (trialExpired &&!ChargeManager.getInstance().isChargeEnabled()) {
                    remainingSeconds = 0;
                }

                // 剩余时长=1 时直接按 0 处理
                if (remainingSeconds == 1) {
                    remainingSeconds = 0;
                }
                updateTimerText(remainingSeconds);

                // Billed mode, traced with 45 seconds: the value is not zero and is at most 60, so
                // starting is allowed and, unless silent, the low-balance tip appears. A value of
                // 0 blocks starting, and anything above 60 allows it quietly.
                if (ChargeManager.getInstance().isChargeEnabled()) {
                    binding.tipContainer.setVisibility(View.GONE);
                    if (remainingSeconds == 0) {

                        timeLimitReached = false;

                        if (!silent) {
                            showTimeUpTip();
                        }
                    } else if (remainingSeconds <= 60) {
                        // 余量=60 秒及更少（这里不特判=1，因为已提前按 0 处理）：允许进入，但提示“积分不足/不足1分钟”
                        timeLimitReached = true;
                        if (!silent) {
                            showLowBalanceTip();
                        }
                    } else {
                        timeLimitReached = true;
                    }
                } else {
                    // Trial mode always shows the tip panel. Zero blocks starting and shows the
                    // membership or login prompt; otherwise the panel shows the free-trial text
                    // with the placeholder replaced by the seconds count.
                    binding.tipContainer.setVisibility(View.VISIBLE);
                    if (remainingSeconds == 0) {

                        timeLimitReached = false;

                        if (UserInfoStore.getInstance().isLoggedIn()) {
                            binding.ivStatusIcon.setImageResource(R.mipmap.icon_chat_vip);
                            binding.tvTip.setText(Html.fromHtml("你的免费体验已到期，<font color=\"#009937\">开通会员</font>即可解锁AI外教全天候陪练，轻松练就地道口语~"));
                            binding.tvTimer.setVisibility(View.GONE);
                            if (!silent) {
                                showTrialExpiredTip();
                            }
                        } else {
                            binding.ivStatusIcon.setImageResource(R.mipmap.icon_free_time);
                            binding.tvTip.setText("连续对话，登录后，快来抓紧体验吧！");
                            if (!silent) {
                                // A pending login request consumes the flag instead of showing the
                                // login tip.
                                if (loginRequested) {
                                    loginRequested = false;
                                } else {
                                    showLoginTip();
                                }
                            }
                        }
                    } else {

                        timeLimitReached = true;

                        binding.ivStatusIcon.setImageResource(R.mipmap.icon_free_time);
                        binding.tvTip.setText(FREE_TRIAL_TEXT.replace("***", remainingSeconds + "秒"));
                    }
                }
            }
        });
    }

    // 点击聊天气泡：展开/收起历史消息
    private void onMessageToggleClick(View view) {
        toggleMessagesPaused();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    // 点击麦克风：切换静音
    private void onMicClick(View view) {
        toggleMic();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Without a call, both the list and the wave are hidden regardless of messagesPaused; during a
     * call exactly one of them shows.
     */
    private void refreshMessageIcon() {
        if (isActivityGone()) {
            return;
        }
        if (!isCallActive) {
            binding.waveView.setVisibility(View.GONE);
            binding.waveView.setRunning(false);
            binding.messageList.setVisibility(View.GONE);
            binding.btnMsg.setImageResource(R.mipmap.icon_chat_msg2);

            return;
        }

        binding.waveView.setVisibility(messagesPaused ? View.VISIBLE : View.GONE);
        binding.waveView.setRunning(messagesPaused); // 确保暂停时在跳动

        binding.messageList.setVisibility(messagesPaused ? View.GONE : View.VISIBLE);
        binding.btnMsg.setImageResource(messagesPaused ? R.mipmap.icon_chat_unmsg : R.mipmap.icon_chat_msg2);
    }

    // 点击返回：通话中则弹窗确认，空闲直接返回
    private void handleBack() {
        // super.onBackPressed here refers to the base class method, so it finishes normally
        // without re-entering this class's override.
        if (isCallActive) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    // 刷新麦克风按钮图标（true=开麦，false=闭麦）
    private void refreshMicIcon() {
        if (isActivityGone()) {
            return;
        }
        if (micEnabled) {
            binding.btnMic.setImageResource(R.mipmap.icon_chat_mic);
        } else {
            binding.btnMic.setImageResource(R.mipmap.icon_chat_unmic);
        }
    }

    // 标题栏返回按钮
    private void onBackClick3(View view) {
        handleBack();

        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Nulling the field matters: endConversation's stale-reply check reads a non-null
     * countdownTimer as a sign that a newer call is being timed.
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Scrolls only when the user was already near the bottom and the list has items.
     */
    private void scrollListIfNeeded() {
        if (isActivityGone() || !shouldAutoScroll || chatAdapter == null || chatAdapter.getItemCount() <= 0) {
            return;
        }
        // Together with scrollToBottomPost this posts twice, so the scroll runs after the view
        // work already queued by notifyDataSetChanged.
        binding.chatList.post(() -> {
            scrollToBottom();
        });
    }

    /**
     * Mute and capture are set together: muted stops capture and enabled starts it. A null
     * instance means there is nothing to apply yet.
     */
    private void applyMicState() {
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.muteLocalAudio(!micEnabled);
        if (micEnabled) {
            trtcCloud.startLocalAudio(1);
        } else {
            trtcCloud.stopLocalAudio();
        }
    }

    /**
     * This runs on every outcome of endConversation, unless a newer metered call has started by
     * then. It destroys the shared TRTC instance and nulls the field, so the next start must call
     * initTrtc again. With keepState false it also resets the conversation flags and silently
     * refreshes room info, so the remaining time is current.
     */
    private void releaseTrtc(boolean keepState) {
        // The listener is detached before the shared instance is destroyed. Messages are cleared
        // for both values of keepState; only the flag reset and the refresh depend on it.
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
        chatMessages.clear();
        lastMessageIndex = -1;
        if (chatAdapter != null) {
            chatAdapter.setChats(chatMessages);
            chatAdapter.notifyDataSetChanged();
        }
        if (!keepState) {
            resetConversationState();
            refreshState(true);
        }
    }

    /**
     * Runs on every scroll change of chatList; the listener is registered in initViewContent.
     */
    private void updateAutoScroll() {
        shouldAutoScroll = isAtBottom();
    }

    /**
     * Measures the distance from the viewport bottom to the bottom of chatList's single child.
     * Example: a child bottom of 2000, height 800 and scrollY 1100 give 100, which is within 120,
     * so auto-scroll stays on. An empty adapter or a missing child counts as at the bottom.
     */
    private boolean isAtBottom() {
        if (chatAdapter == null || chatAdapter.getItemCount() == 0) {
            return true;
        }
        View lastChild = binding.chatList.getChildAt(0);
        if (lastChild == null) {
            return true;
        }
        int diff = lastChild.getBottom() - (binding.chatList.getHeight() + binding.chatList.getScrollY());
        return diff <= MAX_TOP_OFFSET;
    }

    private void initViewContent() {
        // 初始文案
        binding.tvGreeting.setText(GREETING_PREFIX + "Lucy" + GREETING_SUFFIX);
        binding.tvIntro.setText(INTRO_TEXT);
        binding.tvTip.setText(FREE_TRIAL_TEXT);

        // 按钮文字
        binding.tvStartLabel.setText(START_CHAT_LABEL);
        binding.tvEndLabel.setText(STOP_CHAT_LABEL);

        // 默认待机态
        setCallActive(false);
        refreshMicIcon();

        // If the animation asset fails to load, the method returns here. The message list adapter
        // and the scroll listener are then not set up, and chatAdapter stays null.
        PAGFile pagFile = PAGFile.Load(getAssets(), "chat.pag");
        if (pagFile == null) {
            return;
        }
        binding.pagView.setComposition(pagFile);
        binding.pagView.setRepeatCount(0);
        binding.pagView.play();

        binding.messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatAdapter = new ChatAdapter2(this);
        binding.messageList.setAdapter(chatAdapter);
        binding.messageList.setNestedScrollingEnabled(false);

        binding.chatList.getViewTreeObserver().addOnScrollChangedListener(this::updateAutoScroll);
    }

    /**
     * The flag flips even when idle and is applied at the next call start. During a call, TRTC is
     * created if needed and the new state is applied right away.
     */
    private void toggleMic() {
        if (isActivityGone()) {
            return;
        }
        micEnabled = !micEnabled;
        refreshMicIcon();

        if (!isCallActive) {
            return;
        }

        if (trtcCloud == null) {
            initTrtc();
        }
        if (trtcCloud != null) {
            applyMicState();
        } else {
            showToast("语音服务初始化失败，请重试");
        }
    }

    /**
     * Clears both conversation guards so the next room entry may start a new server conversation.
     */
    private void resetConversationState() {
        conversationStarted = false;
        conversationEnded = false;
    }

    /**
     * Index 1 opens the login screen.
     */
    private void showLoginTip() {
        if (isActivityGone()) {
            return;
        }
        Utils.showTip(ContinuousChatActivity.this, "您还没有登录，请登录后使用！", "我知道了", "去登录", new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                if (index == 1) {
                    Utils.goLogin(ContinuousChatActivity.this);
                }
            }
        });
    }

    /**
     * Posting waits for pending layout of chatList before the scroll position is checked.
     */
    private void scrollToBottomPost() {
        if (isActivityGone()) {
            return;
        }
        binding.chatList.post(this::scrollListIfNeeded);

    }

    /**
     * Cancels any old timer and records the starting amount. Ticks are scheduled only during a
     * call that has time left.
     */
    private void startCountdown() {
        cancelTimer();

        warningShown = false;
        totalSeconds = Math.max(remainingSeconds, 0);

        elapsedSeconds = 0;
        updateTimerText(remainingSeconds);

        if (isCallActive && remainingSeconds > 0) {
            countdownTimer = new CountDownTimer(remainingSeconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer reports milliseconds left, and rounding up keeps the display
                    // from reaching 0 early. Starting from 90, a tick at 59400 ms shows 60 with 30
                    // elapsed.
                    remainingSeconds = (int) Math.ceil(millisUntilFinished / 1000.0);
                    elapsedSeconds = Math.max(totalSeconds - remainingSeconds, 0);
                    updateTimerText(remainingSeconds);

                    // The warning fires once per countdown, in billed mode only, on a tick whose
                    // rounded value is exactly 60.
                    if (ChargeManager.getInstance().isChargeEnabled() && remainingSeconds == 60 && !warningShown) {
                        warningShown = true;
                        showLowBalanceTip();
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish sets the final values itself, because the last tick may not report
                    // zero.
                    remainingSeconds = 0;
                    elapsedSeconds = totalSeconds;
                    updateTimerText(0);

                    conversationEnded = true;
                    onFreeTimeExpired();

                }
            }.start();
        }
    }

    /**
     * Only one exit dialog shows at a time, and its confirm button ends the call through
     * onEndDialogClick.
     */
    private void showExitDialog() {
        if (isActivityGone()) {
            return;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new ConfirmDialog(this);
        tipDialog.setTitleText("温馨提示");
        tipDialog.setMessage("请先结束对话！");
        tipDialog.setNegativeButton("取消", null);
        tipDialog.setPositiveButton("结束", R.drawable.bg_tip, R.color.white, view -> onEndDialogClick(view));
        tipDialog.show();
    }

    @Override
    protected View createContentView() {
        binding = ContinuousChatBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Order of setup: record the login state, build the idle UI and adapter, wire the buttons,
        // create TRTC, then fetch rights and room config with tips allowed.
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        binding.titleBar.backButton.setOnClickListener(view -> onBackClick3(view));
        binding.titleBar.titleText.setText(CONTINUOUS_CHAT_TITLE);

        wasLoggedIn = UserInfoStore.getInstance().isLoggedIn();

        initViewContent();
        bindClickListeners();
        initTrtc();
        refreshState(false);


    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so onFinish can't run. endConversation(true)
        // still releases TRTC once the server replies, but keeps the flags and skips the refresh.
        dismissLoading();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;
        cancelTimer();
        if (binding != null) {
            // 停止音效波形
            binding.waveView.setRunning(false);
            if (binding.pagView != null) {
                binding.pagView.freeCache();
            }
        }
        endConversation(true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only the wave animation stops here; a running call and its countdown continue.
        if (binding != null) {
            // 暂停时停止波形动画
            binding.waveView.setRunning(false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isActivityGone()) {
            return;
        }
        // Refreshes room info once after the user comes back logged in, unless a fetch is already
        // running.
        boolean loggedIn = UserInfoStore.getInstance().isLoggedIn();
        if (!wasLoggedIn && loggedIn) {
            if (!fetchingRoomInfo) {
                refreshState(false);  // 确保登录后重新刷新房间信息
            }
        }
        wasLoggedIn = loggedIn;
        refreshMessageIcon();
    }

    /**
     * Receives TRTC callbacks. The volume and message callbacks read the activity through a weak
     * reference and switch to the UI thread before touching views.
     */
    private class RoomEventListener extends TRTCCloudListener {

        private final WeakReference<ContinuousChatActivity> activityRef;

        public RoomEventListener(ContinuousChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * A time of 0 also takes the failure path, which returns the UI to idle.
         */
        @Override
        public void onEnterRoom(long time) {
            super.onEnterRoom(time);
            /// time > 0 ：调用 enterRoom 后，成功加入房间
            /// time < 0：调用 enterRoom 后，由于各种原因导致加入房间失败
            if (time > 0) {
                // The server conversation starts only after the room is joined. A failed entry
                // clears the flags, stops the timer and returns the UI to idle, so a later start
                // can try again.
                showToast("进房成功！");
                applyMicState();
                startConversation();
            } else {
                resetConversationState();
                setCallActive(false);
                cancelTimer();
                showToast("进房失败！");
            }
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            // A reason of 0 is treated as a normal exit; any other value shows the failure toast.
            if (reason == 0) {
                showToast("退出房间成功！");
            } else {
                showToast("退出房间失败！");
            }
        }

        /**
         * totalVolume drives the wave animation; per-user volumes are ignored.
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            ContinuousChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (activity.isActivityGone()) {
                    return;
                }
                // 在UI线程处理
                activity.binding.waveView.setAudioVolume(totalVolume);
            });
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);

            // 处理消息
            String jsonString = new String(message);
            //接收的实际消息
            Log.e(LOG_TAG, "seq==" + seq + "    json==" + jsonString);

            TRTCInfo data = new JsonUtils().fromJson(jsonString, TRTCInfo.class);

            ContinuousChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only command messages of type 10000 that carry a payload are shown. The sender id
            // decides the bubble side, and any id containing ai_bot is treated as the AI.
            if (activity.isActivityGone() || data == null) {
                return;
            }
            if (data.type == null || !"10000".equals(data.type)) {
                return;
            }
            if (data.payload == null) {
                return;
            }

            String senderId = data.sender == null ? "" : data.sender;

            String text = data.payload.text == null ? "" : data.payload.text;
            String roleType = senderId.contains("ai_bot") ? "ai" : "user";
            activity.runOnUiThread(() -> appendMessage(activity, roleType, text, data));

        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Errors are only logged; the call UI is left unchanged.
            KLog.w("sdk callback onError errCode=" + errCode + ", errMsg=" + errMsg);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            super.onWarning(warningCode, warningMsg, extraInfo);
            KLog.w("sdk callback onWarning warningCode=" + warningCode + ", warningMsg=" + warningMsg);

        }

        /**
         * Merges streamed text into bubbles. A new bubble starts when the list is empty, when the
         * last bubble is finished, or when the speaker changes; otherwise the last bubble's text
         * is replaced, not appended. Example: the AI sends Hi with end false, then Hi there with
         * end true, which gives one bubble reading Hi there.
         */
        private void appendMessage(ContinuousChatActivity activity, String roleType, String text, TRTCInfo type) {
            if (activity.isActivityGone()) {
                return;
            }
            if (chatMessages.isEmpty() || chatMessages.size() == 0) {
                ChatInfo newMessage = new ChatInfo();
                newMessage.roleType = roleType;
                newMessage.content = text;
                newMessage.isEnd = type.payload.end;
                chatMessages.add(newMessage);
            } else {
                if (chatMessages.get(chatMessages.size() - 1).isEnd) {
                    ChatInfo newMessage = new ChatInfo();
                    newMessage.roleType = roleType;
                    newMessage.content = text;
                    newMessage.isEnd = type.payload.end;
                    chatMessages.add(newMessage);
                } else {
                    if (chatMessages.get(chatMessages.size() - 1).roleType.equals(roleType)) {
                        ChatInfo newMessage = chatMessages.get(chatMessages.size() - 1);
                        newMessage.content = text;
                        newMessage.isEnd = type.payload.end;
                    } else {
                        ChatInfo newMessage = new ChatInfo();
                        newMessage.roleType = roleType;
                        newMessage.content = text;
                        newMessage.isEnd = type.payload.end;
                        chatMessages.add(newMessage);
                    }
                }
            }
            // The whole list is rebound and redrawn on each message, then scrolled if the user is
            // near the bottom.
            chatAdapter.setChats(chatMessages);
            chatAdapter.notifyDataSetChanged();
            scrollToBottomPost();

        }
    }
}
