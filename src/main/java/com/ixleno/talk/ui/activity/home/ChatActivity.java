/*
 * Runs a spoken-English practice chat with one AI role, showing the role's muted video, its
 * streamed text replies, its spoken audio and an optional hint panel. onCreate reads the role from
 * the Intent extras, and initList wires the adapter and calls requestChatStart. That adds a
 * loading placeholder and reconnects ChatWebSocketManager with this Activity as listener, so
 * onReply and onError4 receive the conversation. The user answers by holding speakLayout to record
 * through SpeechEvalManager, or by typing in keyboard mode. Both paths share one rule: a turn is
 * refused while the messages list is empty or ends in an isLoading placeholder. Audio that arrives
 * while the screen is in the background is kept in pendingSpeak/pendingSpeakUrl and played in
 * onResume.
 */
package com.ixleno.talk.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.WebSocketHelper;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.databinding.ChatBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.ChatWebSocketManager;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.adapter.ChatAdapter;
import com.ixleno.talk.ui.dialog.TipDialog2;
import com.ixleno.talk.ui.dialog.VoiceTranslateDialog;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity implements MessageView, View.OnClickListener, ChatWebSocketManager.ChatListener, View.OnTouchListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * View binding inflated in onCreate; every widget in this class is reached through it, so it
     * must be set before initList runs.
     */
    public ChatBinding binding;

    /**
     * The same list object is handed to ChatAdapter, so changes here show up after a notify call.
     * An entry whose isLoading is true is a placeholder for a reply or recording still in
     * progress. While the last entry is such a placeholder, sendText and a new recording are
     * refused.
     */
    List<WebSocketInfo> messages = new ArrayList<>();
    /**
     * Set on each ACTION_DOWN from chatKeyPrefix plus epoch seconds plus ".wav". With prefix
     * "7_11_42_" at 1000 seconds it is "7_11_42_1000.wav". The same name is later joined to
     * CommonConfig.getRecordPath() to attach or delete the recording.
     */
    String recordFileName;
    ChatAdapter chatAdapter;
    boolean keyboardMode = false;
    /**
     * Collects the streamed chunks of one assistant reply with code "200". It is emptied when the
     * closing "400" or "100" arrives, so an empty builder tells onReply that a chunk starts a new
     * reply.
     */
    StringBuilder replyBuilder = new StringBuilder();
    /**
     * isBlind comes from preferences and is passed to the adapter's display setup. tipsEnabled is
     * flipped by the adapter's onStatus toggle and decides whether the hint panel is shown or
     * requested.
     */
    boolean isBlind, isRetracted, tipsEnabled = true;
    /**
     * Fed to Utils.isCanSpeak before each send or recording. It is set to false by the charge
     * error codes and by "1006", and set back to true only when onRefresh switches to another
     * role.
     */
    boolean canSpeak = true;
    boolean forbidTip = false;
    /**
     * All except requestId come from the Intent or from the role switch in onRefresh. requestId is
     * cleared when a chat starts and replaced by the first "200" chunk of each reply. It is then
     * passed along with every message the user sends.
     */
    String requestId, videoUrl, roleId, ttsVoice, speakUrl, coverUrl, avatarUrl, roleName, sceneId, chatType;
    /**
     * currentPlayIcon, currentAnim and currentPlayRes record which icon is animating, which frames
     * it uses and which still image restores it. Every stop path can then undo whatever start path
     * ran last.
     */
    ImageView currentPlayIcon;
    AnimationDrawable recordAnimWhite, recordAnimBlack, currentAnim;
    int currentPlayRes, chatTextSize, defaultMode = 1;
    /**
     * isPlayingTrans is true while the spoken hint plays through playVoice with flag 2.
     * chatStarting stops requestChatStart from running twice until startNewChat clears it.
     */
    boolean isPlayingTrans, chatStarting = false;
    /**
     * Playback speed for the role's speech, read from preferences with 1.0 as default and passed
     * to AudioPlayer.playWithSpeed.
     */
    float anchorSpeed;
    /**
     * Holds the URL of the synthesized hint audio once the first tap on the hint speaker has
     * produced it, so later taps replay it. It is emptied whenever a new turn starts, so the next
     * hint is synthesized fresh.
     */
    String pendingSpeakText;
    /**
     * Created while the Activity is constructed, so it posts to that thread's looper. It drives
     * recordCountdownTask and the delayed row refresh in refreshItemAt.
     */
    Handler handler = new Handler();
    /**
     * recordPressed is true from ACTION_DOWN until the finger lifts or the gesture is cancelled.
     * recording is true from the engine's onConnected until release or timeout. The gap between
     * the two lets a fast release cancel a session that connects late.
     */
    boolean recording, recordPressed;
    /**
     * Raw screen Y of the finger at ACTION_DOWN; isInRecordZone measures the upward slide from
     * here.
     */
    private float touchStartY;
    // ── 录音倒计时 ───────────────────────────────────────────────────────────
    int recordCountdown = 120;
    /**
     * chatKeyPrefix is built in refreshHeader as roleId_levelId_userid_. levelId comes from
     * preferences and defaults to "11".
     */
    String chatKeyPrefix, levelId;
    /**
     * 标记 Activity 是否在最前台，控制音频延迟播放时机
     */
    private boolean resumed;
    /**
     * Set only by playSpeakUrl(2) while the Activity is not active. playPendingSpeak consumes it
     * in onResume, and onPause clears it.
     */
    private boolean pendingSpeak;
    private String pendingSpeakUrl;

    /**
     * Rebuilds the per-role file name prefix and the header. With roleId "7", levelId "11" and
     * userid "42" the prefix is "7_11_42_". The cover image is loaded twice, full size into
     * coverImage and circle-cropped into headImage. It runs after initList in onCreate and again
     * when onRefresh switches role.
     */
    private void refreshHeader() {
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        levelId = (String) SPUtils.get("levelId", "11");
        this.chatKeyPrefix = roleId + "_" + levelId + "_" + userInfo.userid + "_";
        GlideLoader.init(ChatActivity.this).applyDefault().load(coverUrl).into(binding.coverImage);
        GlideLoader.init(ChatActivity.this).applyDefault("circle").load(coverUrl).into(binding.headImage);
        binding.nameText.setText(this.roleName);
    }

    /**
     * Restarts the conversation from nothing. A logged-out user is sent to login and nothing is
     * reset. Otherwise playback stops, the socket disconnects, the list and reply builder are
     * emptied and the flags are reset. After 100 ms requestChatStart adds a new placeholder and
     * reconnects.
     */
    private void startNewChat() {
        LogUtils.saveLogFile2("startNewChat 222***********");
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }
        // 1. 释放播放资源
        MusicPlayer.release();
        AudioPlayer.release();
        ChatWebSocketManager.getInstance().disconnect();
        // 2. 清空消息列表并隐藏提示
        synchronized (messages) {
            messages.clear();
            replyBuilder.setLength(0);
        }
        // chatStarting must be false here or the delayed requestChatStart would return at once and
        // no new chat would open.
        waitingReply = false;
        chatStarting = false;
        binding.tipFrameLayout.setVisibility(View.GONE);
        binding.aiTipText.setVisibility(View.GONE);
        // 3. 稍后重新开始对话
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestChatStart();
                // While the user is dragging the list, the full redraw is skipped to keep their
                // scroll position.
                if (!userScrolling) {
                    chatAdapter.setMessages(messages);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    /**
     * Redraws one row 500 ms later. The index is fixed when the runnable is posted, so it names
     * the row that was last at that moment.
     */
    private void refreshItemAt(int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setMessages(messages);
                chatAdapter.notifyItemChanged(index);
            }
        }, 500);
    }

    /**
     * Sends typed English text through several gates. First the turn must be open, then the charge
     * check must pass, then the text must contain no Chinese. The text then goes to
     * translateEnToZh, and only when that result comes back is it added to the list and sent to
     * the chat socket.
     */
    private void sendText(String text) {
        // Refusal order: a closed session wins, then an empty list, then a pending placeholder.
        // Only one toast is shown.
        if (messages.size() == 0 || messages.get(messages.size() - 1).isLoading) {
            if (sessionClosed) {
                showToast("对话已断开，请开启一个新对话~");
            } else if (messages.size() == 0) {
                showToast("请开启一个新对话~");
            } else if (messages.get(messages.size() - 1).isLoading) {
                showToast("请等待主播回复!");
            }
            return;
        }
        // Right after returning from the purchase page, skipChargeCheck swallows one refusal
        // without a dialog. The send is still dropped. In either dialog, button position 1 opens
        // the purchase page and marks chargePending so onResume can set the skip.
        if (!Utils.isCanSpeak(canSpeak)) {
            if (skipChargeCheck) {
                skipChargeCheck = false;
                return;
            }
            if (ChargeManager.getInstance().isChargeEnabled()) {
                Utils.showTip(ChatActivity.this, "温馨提示", "可用积分不足，请购买加油包", "知道了", "去购买", new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            chargePending = true;
                            Utils.goCharge4(ChatActivity.this, 1);
                        }
                    }
                });
            } else {
                Utils.showTip(ChatActivity.this, "温馨提示", "您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", "知道了", "去充值", new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            chargePending = true;
                            Utils.goCharge3(ChatActivity.this);
                        }
                    }
                });
            }
            return;
        }
        // Only English input is accepted; any Chinese character stops the send with a toast.
        if (Utils.containsChinese(text)) {
            showToast("请输入您要说的英文语句!");
            return;
        }
        // The current list size is passed as the position of the message about to be added.
        // Callbacks other than onError are passed straight to WebSocketHelper.
        SpeechEvalManager.getInstance().translateEnToZh(text, messages.size(), new WebSocketListener() {
            @Override
            public void onClose(WebSocketInfo data) {
                WebSocketHelper.notifyMessage(this, data);
            }

            @Override
            public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                WebSocketHelper.notifyItemState(this, itemView, item, toTop);
            }

            // The translation arrives through onError, with err holding the Chinese text. The user
            // row is built with isSpeak "2" to mark typed input, and the input box is cleared.
            @Override
            public void onError(int position, String err, String raw) {
                WebSocketInfo userinfo = new WebSocketInfo();
                userinfo.requestId = requestId;
                userinfo.message = text;
                userinfo.isSpeak = "2";
                userinfo.role = "user";
                userinfo.trans = err;

                messages.add(userinfo);
                binding.inputEditText.setText("");

                // The text goes to the chat socket with the current requestId. An assistant
                // placeholder is appended right after, so further sends are refused until onReply
                // replaces it.
                ChatWebSocketManager.getInstance().sendMessage(text, ttsVoice, requestId);
                WebSocketInfo info = new WebSocketInfo();
                info.isLoading = true;
                info.role = "assistant";
                messages.add(info);
                chatAdapter.notifyDataSetChanged();
                scrollList();

                // A new turn makes the old hint stale: the hint panel is hidden and
                // pendingSpeakText is emptied so the next hint is synthesized again.
                if (tipsEnabled) {
                    binding.tipFrameLayout.setVisibility(View.GONE);
                    binding.aiTipText.setVisibility(View.GONE);
                    binding.loadingAnimation.setVisibility(View.GONE);
                    pendingSpeakText = "";
                }
            }

            @Override
            public void onStatus(int position, boolean isChecked) {
                WebSocketHelper.notifyToggle(this, position, isChecked);
            }

            @Override
            public void onMessage(String msg) {
                WebSocketHelper.notifyText(this, msg);
            }

            @Override
            public void onItemClick(View clickView, WebSocketInfo info) {
                WebSocketHelper.notifyClick(this, clickView, info);
            }

            @Override
            public void onConnected() {
                WebSocketHelper.notifyStart(this);
            }

            @Override
            public void onOpen(WebSocketInfo data) {
                WebSocketHelper.notifyStatus(this, data);
            }
        });


    }

    /**
     * Plays a recording or synthesized clip through MusicPlayer on the "music" channel and starts
     * it once prepared. Flag 1 means a chat row icon started it, and completion restores that
     * row's white-frame icon. Any other flag means the hint speaker started it, and completion
     * clears isPlayingTrans and restores the hint icon.
     */
    private void playVoice(String url, int flag) {
        MusicPlayer.load(url, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (flag == 1) {
                    Utils.stopRecordAnim(ChatActivity.this, currentPlayIcon, recordAnimWhite, R.mipmap.record_white_4_new);
                } else {
                    isPlayingTrans = false;
                    Utils.stopRecordAnim(ChatActivity.this, binding.chatSpeakImage, recordAnimBlack, R.mipmap.record_black_4);
                }
            }
        });
        // AudioPlayer is released after the load call, so the role's speech does not overlap this
        // clip.
        AudioPlayer.release();
    }

    /**
     * chargePending is set when the user opens a purchase page from a tip dialog. onResume turns
     * it into skipChargeCheck, which suppresses the next charge dialog one time.
     */
    boolean chargePending = false, skipChargeCheck = false;

    /**
     * Opens a chat: it adds an assistant placeholder for the greeting, clears requestId and
     * sessionClosed, then reconnects with this Activity as ChatListener. The guard keeps a second
     * call from adding another placeholder until startNewChat resets chatStarting.
     */
    private void requestChatStart() {
        if (chatStarting) return;
        chatStarting = true;
        WebSocketInfo info = new WebSocketInfo();
        info.isLoading = true;
        info.role = "assistant";
        messages.add(info);
        requestId = "";
        sessionClosed = false;
        ChatWebSocketManager.getInstance().reconnect("1", roleId, sceneId, null, this);

    }

    /**
     * True while the user drags or flings the list; it becomes false again when the list settles
     * at its end. While true, scrollToBottom and the full redraws in onReply and startNewChat are
     * skipped.
     */
    private boolean userScrolling;

    private void scrollToBottom() {
        if (userScrolling) return;
        binding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Called from onResume. It replays the reply audio that arrived while the Activity was in the
     * background. An empty stored URL just clears the flag, and playSpeakUrl(2) clears the pending
     * state once it plays.
     */
    private void playPendingSpeak() {
        if (!pendingSpeak || !isActive()) return;
        if (StringUtils.isEmpty(pendingSpeakUrl)) {
            pendingSpeak = false;
            return;
        }
        speakUrl = pendingSpeakUrl;
        playSpeakUrl(2);
    }

    /**
     * true shows the send/hold bar; false shows the recording indicator in its place.
     */
    private void setSendLayoutVisible(boolean b) {
        if (b) {
            binding.sendLayout.setVisibility(View.VISIBLE);
            binding.recordLayout.setVisibility(View.GONE);
        } else {
            binding.sendLayout.setVisibility(View.GONE);
            binding.recordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the role video on MusicPlayer's "video" channel. A cached file named after roleName
     * in the voice data folder is used when present, otherwise videoUrl. This Activity is the
     * prepared listener, so onPrepared plays it, and the completion listener, so onCompletion
     * restarts it while speech continues.
     */
    private void playVideo() {
        boolean isLocal = AudioFileHelper.exists(CommonConfig.getVoiceDataPath() + roleName + ".mp4");
        if (!isLocal) {
            MusicPlayer.load(videoUrl, "video", this, this);
        } else {
            MusicPlayer.load(CommonConfig.getVoiceDataPath() + roleName + ".mp4", "video", this, this);
        }
        // Muted so the only sound comes from AudioPlayer's speech.
        MusicPlayer.getPlayer().setVolume(0, 0);
        // The first info event from the player hides the still cover so the moving video shows
        // through.
        MusicPlayer.setInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                binding.coverImage.setVisibility(View.GONE);
                return false;
            }
        });
        binding.player.setMediaPlayer(MusicPlayer.getPlayer());
    }

    /**
     * Shows the hint panel with a loading animation and asks for reply prompts based on text. It
     * does nothing while tips are disabled. hasVideoTip marks that a hint was requested for this
     * reply, so turning tips back on later reuses it.
     */
    private void requestTranslation(String text) {
        if (!tipsEnabled) return;
        hasVideoTip = true;
        binding.tipFrameLayout.setVisibility(View.VISIBLE);
        binding.aiTipText.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setVisibility(View.VISIBLE);
        binding.tipLayout.setVisibility(View.GONE);
        Utils.startAnima(binding.loadingAnimation);
        SpeechEvalManager.getInstance().requestTalkPrompts(text, new WebSocketListener() {
            @Override
            public void onClose(WebSocketInfo data) {
                WebSocketHelper.notifyMessage(this, data);
            }

            @Override
            public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                WebSocketHelper.notifyItemState(this, itemView, item, toTop);
            }

            // The result arrives through onError. Position 1 means there is no hint and the panel
            // is hidden. Otherwise err fills the hint line and raw fills its translation line.
            @Override
            public void onError(int position, String err, String raw) {
                binding.loadingAnimation.setVisibility(View.GONE);
                if (position == 1) {
                    binding.tipFrameLayout.setVisibility(View.GONE);
                    binding.aiTipText.setVisibility(View.GONE);
                } else {
                    Utils.stopAnima(binding.loadingAnimation);
                    binding.tipLayout.setVisibility(View.VISIBLE);
                    binding.chatTipText.setText(err);
                    binding.chatTransText.setText(raw);
                }
                scrollList();
            }

            @Override
            public void onStatus(int position, boolean isChecked) {
                WebSocketHelper.notifyToggle(this, position, isChecked);
            }

            @Override
            public void onMessage(String msg) {
                WebSocketHelper.notifyText(this, msg);
            }

            @Override
            public void onItemClick(View clickView, WebSocketInfo info) {
                WebSocketHelper.notifyClick(this, clickView, info);
            }

            @Override
            public void onConnected() {
                WebSocketHelper.notifyStart(this);
            }

            @Override
            public void onOpen(WebSocketInfo data) {
                WebSocketHelper.notifyStatus(this, data);
            }
        });
    }

    /**
     * If the retract icon resource cannot be found, the open icon is used instead.
     */
    private void updateRetractIcon() {
        try {
            binding.retractImage.setImageResource(R.mipmap.icon_chat_retract);
        } catch (Resources.NotFoundException e) {
            binding.retractImage.setImageResource(R.mipmap.icon_open);
        }
    }

    /**
     * The scroll is posted so it runs after the views added by the latest notify have been laid
     * out.
     */
    private void scrollList() {
        binding.scrollView.post(() -> scrollToBottom());
    }

    /**
     * Plays speakUrl at anchorSpeed with the muted video running. Flag 2 is the automatic playback
     * of a finished reply: while the Activity is in the background it is remembered and played on
     * resume. Flag 1 comes from tapping an assistant row and is simply dropped when the Activity
     * is inactive. When playback finishes, both players are released, and a flag-1 play also
     * restores the row icon.
     */
    private void playSpeakUrl(int flag) {
        if (!isActive()) {
            // 不在前台时记下地址，回到前台后再播放
            if (flag == 2 && !StringUtils.isEmpty(speakUrl)) {
                pendingSpeak = true;
                pendingSpeakUrl = speakUrl;
            }
            return;
        }
        pendingSpeak = false;
        pendingSpeakUrl = null;
        playVideo();
        AudioPlayer.playWithSpeed(speakUrl, anchorSpeed, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MusicPlayer.release();
                AudioPlayer.release();
                if (flag == 1) {
                    Utils.stopRecordAnim(ChatActivity.this, currentPlayIcon, recordAnimBlack, R.mipmap.record_black_4);
                }
            }
        });
    }

    /**
     * Builds the list screen: it loads the play animations, reads display preferences, creates the
     * adapter on the shared list and registers the click and touch listeners. requestChatStart is
     * called last, so socket callbacks find the adapter ready.
     */
    private void initList() {
        recordAnimBlack = (AnimationDrawable) this.getResources().getDrawable(R.drawable.record_anim_black);
        recordAnimWhite = (AnimationDrawable) this.getResources().getDrawable(R.drawable.record_anim_white_new);
        binding.player.setZOrderOnTop(false);
        GlideLoader.init(ChatActivity.this).applyDefault("circle").load(avatarUrl).into(binding.headImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChatActivity.this, RecyclerView.VERTICAL, false);
        binding.chatRecyclerView.setLayoutManager(layoutManager);

        // Defaults when nothing is stored: not blind mode, speed 1.0, text size 14.
        isBlind = (boolean) SPUtils.get("isBlind", false);
        anchorSpeed = (float) SPUtils.get("anchorSpeed", 1.0f);
        chatTextSize = (int) SPUtils.get("chatTextSize", 14);

        chatAdapter = new ChatAdapter(ChatActivity.this);
        chatAdapter.setMessages(messages);
        chatAdapter.setTipsEnabled(tipsEnabled);
        chatAdapter.configureDisplay(isBlind, chatTextSize);
        // onItemState is a tap on a row's play icon and onStatus is the hint toggle; the other
        // callbacks are passed to WebSocketHelper.
        chatAdapter.setItemListener(new WebSocketListener() {
            @Override
            public void onClose(WebSocketInfo data) {
                WebSocketHelper.notifyMessage(this, data);
            }

            @Override
            public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                // Taps closer together than 500 ms only show a toast.
                if (Utils.isFastDoubleClick(500)) {
                    showToast("请不要重复点击播放!");
                    return;
                }
                // With nothing playing, a tap starts this row. With audio playing, any row tap
                // stops both players and restores whichever icon was animating, so a tap never
                // queues a second clip.
                if (!AudioPlayer.isPlaying() && !MusicPlayer.isPlaying()) {
                    currentPlayIcon = (ImageView) itemView;
                    // Assistant rows play their voiceUrl through playSpeakUrl(1), which also runs
                    // the video. User rows play the local recording when the file at voicepath
                    // exists, otherwise the remote voiceUrl.
                    if (item.role.equals("assistant")) {
                        speakUrl = item.voiceUrl;
                        // toTop picks the white frames, otherwise the black frames. The matching
                        // still image is saved for the later stop.
                        if (toTop) {
                            currentAnim = recordAnimWhite;
                            currentPlayRes = R.mipmap.record_white_4_new;
                            Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                        } else {
                            currentAnim = recordAnimBlack;
                            currentPlayRes = R.mipmap.record_black_4;
                            Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                        }
                        playSpeakUrl(1);
                    } else {
                        if (toTop) {
                            currentAnim = recordAnimWhite;
                            currentPlayRes = R.mipmap.record_white_4_new;
                            Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                        } else {
                            currentAnim = recordAnimBlack;
                            currentPlayRes = R.mipmap.record_black_4;
                            Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                        }
                        boolean isLocal = AudioFileHelper.exists(item.voicepath);
                        if (!isLocal) {
                            playVoice(item.voiceUrl, 1);
                        } else {
                            playVoice(item.voicepath, 1);
                        }
                    }
                } else {
                    isPlayingTrans = false;
                    AudioPlayer.release();
                    MusicPlayer.release();
                    Utils.stopRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim, currentPlayRes);
                }
            }

            @Override
            public void onMessage(String msg) {
                WebSocketHelper.notifyText(this, msg);
            }

            @Override
            public void onError(int position, String err, String raw) {
                WebSocketHelper.notifyError(this, position, err, raw);
            }

            // A checked toggle disables tips. When tips are turned back on, a hint already
            // requested for this reply is simply shown again. Otherwise prompts are requested for
            // the message at the toggled position.
            @Override
            public void onStatus(int position, boolean isChecked) {
                tipsEnabled = !isChecked;
                chatAdapter.setTipsEnabled(tipsEnabled);
                chatAdapter.notifyDataSetChanged();
                if (!tipsEnabled) {
                    binding.tipFrameLayout.setVisibility(View.GONE);
                    binding.aiTipText.setVisibility(View.GONE);
                    binding.loadingAnimation.setVisibility(View.GONE);
                } else {
                    if (hasVideoTip) {
                        binding.tipFrameLayout.setVisibility(View.VISIBLE);
                        binding.aiTipText.setVisibility(View.VISIBLE);
                    } else {
                        requestTranslation(messages.get(position).message);
                    }
                }
            }

            @Override
            public void onOpen(WebSocketInfo data) {
                WebSocketHelper.notifyStatus(this, data);
            }

            @Override
            public void onItemClick(View clickView, WebSocketInfo info) {
                WebSocketHelper.notifyClick(this, clickView, info);
            }

            @Override
            public void onConnected() {
                WebSocketHelper.notifyStart(this);
            }
        });
        binding.chatRecyclerView.setAdapter(chatAdapter);
        binding.backImage.setOnClickListener(this);
        binding.settingsImage.setOnClickListener(this);
        binding.retractImage.setOnClickListener(this);
        binding.transText.setOnClickListener(this);
        binding.speakImage.setOnClickListener(this);
        binding.statusImage.setOnClickListener(this);
        binding.chatSpeakImage.setOnClickListener(this);
        binding.chatTransImage.setOnClickListener(this);
        binding.chatLayout.setOnClickListener(this);
        binding.headLayout.setOnClickListener(this);
        updateRetractIcon();
        binding.speakLayout.setOnTouchListener(this);
        // Tracks manual scrolling so automatic jumps to the bottom do not fight the user.
        binding.chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // 停止滚动
                        // Despite its name, this value is the first visible row. With first row 5,
                        // 4 rows on screen and 9 items, 5 + 4 >= 9, so the list counts as at its
                        // end and auto-scroll resumes.
                        int lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        if (lastVisiblePosition + visibleItemCount >= totalItemCount) {
                            userScrolling = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 用户拖动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 惯性滚动
                        userScrolling = true;
                        break;
                }
            }
        });
        // MusicPlayer error toasts are switched off for this screen.
        MusicPlayer.setShowErrorToast(false);
        requestChatStart();
    }

    /**
     * How far, in dp, the finger must slide above its start point before releasing cancels the
     * recording.
     */
    private static final int CANCEL_ZONE_DP = 35;

    /**
     * True while the finger has not risen more than 35 dp above touchStartY. If Utils.dip2px turns
     * 35 dp into 105 px with a start at 1000 px, a finger at 900 stays in the zone (900 > 895) and
     * one at 890 does not.
     */
    private boolean isInRecordZone(MotionEvent e) {
        return e.getRawY() > touchStartY - Utils.dip2px(this, CANCEL_ZONE_DP);
    }

    /**
     * Set when a charge dialog is shown and cleared by the next "200" reply. Repeated charge
     * errors before then return early, so dialogs do not stack.
     */
    boolean waitingReply = false;

    /**
     * Error callback from the chat socket, moved to the UI thread. The charge codes block speaking
     * and may show a purchase dialog. "499" only drops the placeholder. "1006" marks the session
     * closed. Any other code shows its message as a toast.
     */
    @Override
    public void onError4(String code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // Off screen no dialog is shown; only a pending placeholder is dropped, so later
                // sends and recordings are not refused as awaiting a reply.
                if (!isActive()) {
                    if ((messages.size() - 1) >= 0 && messages.get(messages.size() - 1).isLoading)
                        messages.remove(messages.size() - 1);
                    chatAdapter.notifyDataSetChanged();
                    return;
                }
                // Each charge code ends the same way: canSpeak becomes false, a trailing
                // placeholder is removed and the hint panel is hidden. After a return from the
                // purchase page, skipChargeCheck skips only the dialog.
                if (code.equals("511") || code.equals("510") || code.equals("500") || code.equals("200302") || code.equals("200303")) {
                    if (skipChargeCheck) {
                        skipChargeCheck = false;
                        canSpeak = false;
                        if ((messages.size() - 1) >= 0 && messages.get(messages.size() - 1).isLoading)
                            messages.remove(messages.size() - 1);
                        binding.tipFrameLayout.setVisibility(View.GONE);
                        binding.aiTipText.setVisibility(View.GONE);
                        binding.loadingAnimation.setVisibility(View.GONE);
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (waitingReply) return;
                    waitingReply = true;
                    if (ChargeManager.getInstance().isChargeEnabled()) {
                        Utils.showTip(ChatActivity.this, "温馨提示", "可用积分不足，请购买加油包", "知道了", "去购买", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    chargePending = true;
                                    Utils.goCharge4(ChatActivity.this, 1);
                                }
                            }
                        });
                    } else {
                        Utils.showTip(ChatActivity.this, "温馨提示", "您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", "知道了", "去充值", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    chargePending = true;
                                    Utils.goCharge3(ChatActivity.this);
                                }
                            }
                        });
                    }
                    canSpeak = false;
                    if ((messages.size() - 1) >= 0 && messages.get(messages.size() - 1).isLoading)
                        messages.remove(messages.size() - 1);
                    binding.tipFrameLayout.setVisibility(View.GONE);
                    binding.aiTipText.setVisibility(View.GONE);
                    binding.loadingAnimation.setVisibility(View.GONE);
                    chatAdapter.notifyDataSetChanged();
                } else if (code.equals("499")) {
                    if ((messages.size() - 1) >= 0 && messages.get(messages.size() - 1).isLoading)
                        messages.remove(messages.size() - 1);
                    chatAdapter.notifyDataSetChanged();
                } else if (code.equals("1006")) {
                    binding.bottomLayout.setEnabled(true);
                    showToast("对话断开");
                    canSpeak = false;
                    sessionClosed = true;
                } else {
                    showToast(message);
                }
            }
        });

    }

    /**
     * Reply callback from the chat socket, run on the UI thread. Code "200" carries a text chunk.
     * "400" or "100" closes the reply, and only "100" carries the final text.
     */
    @Override
    public void onReply(WebSocketInfo info) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (info.code.equals("200")) {
                    waitingReply = false;
                    hasVideoTip = false;
                    // On the first chunk the reply replaces the placeholder as a new row and fixes
                    // requestId for this turn. Later chunks rewrite the text of the last row:
                    // chunks "Hi" and " there" show "Hi" and then "Hi there".
                    if (replyBuilder.length() == 0) {
                        requestId = info.requestId;
                        info.isLoading = false;
                        replyBuilder.append(info.message);
                        if (messages.size() > 0) {
                            if (messages.get(messages.size() - 1).isLoading) {
                                messages.remove(messages.size() - 1);
                            }
                        }
                        messages.add(info);
                        if (!userScrolling) {
                            chatAdapter.setMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    } else {
                        replyBuilder.append(info.message);
                        messages.get(messages.size() - 1).message = replyBuilder.toString();
                        chatAdapter.notifyDataSetChanged();
                    }
                    scrollList();
                } else if (info.code.equals("400") || info.code.equals("100")) {
                    // Closing the reply empties the builder for the next turn. The last row gets
                    // the translation and the voice URL, which also becomes speakUrl for playback.
                    replyBuilder.delete(0, replyBuilder.length());
                    int position = messages.size() - 1;
                    binding.bottomLayout.setEnabled(true);
                    WebSocketInfo lastMessage = messages.get(position);
                    lastMessage.trans = info.trans;
                    speakUrl = lastMessage.voiceUrl = info.voiceurl;
                    // Only "100" replaces the row text and clears isLoading on it.
                    if (info.code.equals("100")) {
                        lastMessage.isLoading = false;
                        lastMessage.message = info.message;
                    }
                    refreshItemAt(position);
                    // Only "400" requests hint prompts for the reply and plays its audio
                    // automatically, deferred if the Activity is in the background.
                    if (!info.code.equals("100")) {
                        requestTranslation(info.message);
                        playSpeakUrl(2);
                    }
                }
            }
        });
    }

    /**
     * Back does not close the screen here; it opens the report dialog with the message count and
     * current requestId.
     */
    @Override
    public void onBackPressed() {
        SpeechEvalManager.getInstance().showReportDialog(this, messages.size(), requestId);
    }

    /**
     * Each click is handled by view id, and every click is passed to GravityEngineAutoTrackHelper
     * once the switch finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                onBackPressed();
                break;
            // Expands the header: the cover and video are shown and the content is pushed down by
            // a 270 dp top margin.
            case R.id.m_head_rl:
                isRetracted = false;
                binding.coverImage.setVisibility(View.VISIBLE);
                binding.player.setVisibility(View.VISIBLE);
                binding.headLayout.setVisibility(View.GONE);
                binding.nameText.setVisibility(View.GONE);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params1.setMargins(0, Utils.dip2px(this, 270), 0, 0); // 参数 (左, 上, 右, 下)
                binding.contentLayout.setLayoutParams(params1);
                binding.retractImage.setVisibility(View.VISIBLE);
                scrollList();
                break;
            // Playback is stopped before opening the continuous chat screen, so audio does not
            // carry over.
            case R.id.m_chat_ll:
                MusicPlayer.release();
                AudioPlayer.release();
                Intent intent = new Intent();
                intent.setClass(this, ContinuousChatActivity.class);
                startActivity(intent);
                break;
            // Collapses the header to the small avatar and name, and the content fills the whole
            // height again.
            case R.id.m_retract_iv:
                isRetracted = true;
                binding.coverImage.setVisibility(View.GONE);
                binding.player.setVisibility(View.GONE);
                binding.headLayout.setVisibility(View.VISIBLE);
                binding.nameText.setVisibility(View.VISIBLE);
                binding.retractImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                binding.contentLayout.setLayoutParams(params);
                scrollList();
                break;
            case R.id.m_tip_iv:
                TipDialog2 tipDialog = new TipDialog2(this);
                tipDialog.show();
                break;
            // The dialog's result comes back through onError and is sent with sendText as if the
            // user had typed it.
            case R.id.m_trans_tv:
                VoiceTranslateDialog dialog = new VoiceTranslateDialog(this);
                dialog.setCallback(new WebSocketListener() {
                    @Override
                    public void onClose(WebSocketInfo data) {
                        WebSocketHelper.notifyMessage(this, data);
                    }

                    @Override
                    public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                        WebSocketHelper.notifyItemState(this, itemView, item, toTop);
                    }

                    @Override
                    public void onError(int position, String err, String raw) {
                        sendText(err);
                    }

                    @Override
                    public void onStatus(int position, boolean isChecked) {
                        WebSocketHelper.notifyToggle(this, position, isChecked);
                    }

                    @Override
                    public void onMessage(String msg) {
                        WebSocketHelper.notifyText(this, msg);
                    }

                    @Override
                    public void onItemClick(View clickView, WebSocketInfo info) {
                        WebSocketHelper.notifyClick(this, clickView, info);
                    }

                    @Override
                    public void onConnected() {
                        WebSocketHelper.notifyStart(this);
                    }

                    @Override
                    public void onOpen(WebSocketInfo data) {
                        WebSocketHelper.notifyStatus(this, data);
                    }
                });
                dialog.show();
                break;
            case R.id.m_chat_trans_iv:
                if (binding.chatTransText.getVisibility() == View.VISIBLE) {
                    binding.chatTransText.setVisibility(View.GONE);
                } else {
                    binding.chatTransText.setVisibility(View.VISIBLE);
                }
                break;
            // Switches to hold-to-talk mode and hides the soft keyboard.
            case R.id.m_speak_iv:
                keyboardMode = false;
                binding.speakLayout.setVisibility(View.VISIBLE);
                binding.inputLayout.setVisibility(View.GONE);
                binding.statusImage.setImageResource(R.mipmap.icon_chat_keyboard);
                Utils.closeSoftKeyBoard(this, binding.bottomLayout);
                break;
            // Hint speaker button. A tap while anything plays stops everything. With no cached
            // audio, the hint text is synthesized in the role's voice, and a result at position 0
            // is cached in pendingSpeakText and played. With cached audio, a tap toggles between
            // stopping it and replaying it.
            case R.id.m_chat_speak_iv:
                if (AudioPlayer.isPlaying() || MusicPlayer.isPlaying()) {
                    isPlayingTrans = false;
                    AudioPlayer.release();
                    MusicPlayer.release();
                    Utils.stopRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim, currentPlayRes);
                    break;
                }
                if (StringUtils.isEmpty(pendingSpeakText)) {
                    SpeechEvalManager.getInstance().voiceTranslate(binding.chatTipText.getText().toString(), ttsVoice, 0, new WebSocketListener() {
                        @Override
                        public void onClose(WebSocketInfo data) {
                            WebSocketHelper.notifyMessage(this, data);
                        }

                        @Override
                        public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                            WebSocketHelper.notifyItemState(this, itemView, item, toTop);
                        }

                        @Override
                        public void onError(int position, String voiceurl, String raw) {
                            if (position == 0) {
                                pendingSpeakText = voiceurl;
                                isPlayingTrans = true;
                                currentPlayIcon = binding.chatSpeakImage;
                                currentAnim = recordAnimBlack;
                                currentPlayRes = R.mipmap.record_black_4;
                                Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                                playVoice(pendingSpeakText, 2);
                            }
                        }

                        @Override
                        public void onStatus(int position, boolean isChecked) {
                            WebSocketHelper.notifyToggle(this, position, isChecked);
                        }

                        @Override
                        public void onMessage(String msg) {
                            WebSocketHelper.notifyText(this, msg);
                        }

                        @Override
                        public void onItemClick(View clickView, WebSocketInfo info) {
                            WebSocketHelper.notifyClick(this, clickView, info);
                        }

                        @Override
                        public void onConnected() {
                            WebSocketHelper.notifyStart(this);
                        }

                        @Override
                        public void onOpen(WebSocketInfo data) {
                            WebSocketHelper.notifyStatus(this, data);
                        }
                    });
                } else {
                    if (isPlayingTrans) {
                        isPlayingTrans = false;
                        Utils.stopRecordAnim(this, binding.chatSpeakImage, recordAnimBlack, R.mipmap.record_black_4);
                        MusicPlayer.release();
                        break;
                    }
                    currentPlayIcon = binding.chatSpeakImage;
                    currentAnim = recordAnimBlack;
                    currentPlayRes = R.mipmap.record_black_4;
                    Utils.startRecordAnim(ChatActivity.this, currentPlayIcon, currentAnim);
                    playVoice(pendingSpeakText, 2);
                }


                break;
            // In keyboard mode this button sends, debounced at 500 ms. Empty text and text that
            // StringUtils.isValid rejects each get a toast instead. Outside keyboard mode the
            // first tap only switches to typing.
            case R.id.m_status_iv:
                if (keyboardMode) {
                    if (Utils.isFastDoubleClick(500)) {
                        break;
                    }
                    String str = binding.inputEditText.getText().toString();
                    if (StringUtils.isEmpty(str)) {
                        showToast("请输入聊天内容!");
                    } else {
                        boolean isHan = StringUtils.isValid(str);
                        if (!isHan) {
                            showToast("请输入有效聊天内容!");
                        } else {
                            sendText(str);
                        }
                    }
                } else {
                    keyboardMode = true;
                    binding.speakLayout.setVisibility(View.GONE);
                    binding.inputLayout.setVisibility(View.VISIBLE);
                    binding.statusImage.setImageResource(R.mipmap.icon_chat_send);
                    binding.inputEditText.setFocusable(true);
                }
                break;
            // Opens settings with chatType. Changed settings come back through the RxBus "refresh"
            // event handled in onRefresh.
            case R.id.m_set_iv:
                Intent intent1 = new Intent();
                intent1.setClass(this, ChatSetActivity.class);
                intent1.putExtra("type", chatType);
                startActivity(intent1);
                break;

        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

    }

    /**
     * Completion listener for the muted video: it restarts the video while speech is still
     * playing, so the video repeats for the length of the speech.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (AudioPlayer.isPlaying()) {
            playVideo();
        }
    }

    /**
     * Order matters here: the binding and RxBus registration come first, the extras must be read
     * before initList starts the chat, and refreshHeader follows to build the file prefix and
     * header.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarFullTransparent(this);
        binding = ChatBinding.inflate(getLayoutInflater());
        RxBus.get().register(this);
        setContentView(binding.getRoot());
        chatType = getIntent().getStringExtra("type");
        videoUrl = getIntent().getStringExtra("videoUrl");
        roleId = getIntent().getStringExtra("roleId");
        ttsVoice = getIntent().getStringExtra("ttsVoice");
        speakUrl = getIntent().getStringExtra("speakUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        forbidTip = getIntent().getBooleanExtra("isForbidTip", false);
        roleName = getIntent().getStringExtra("roleName");
        sceneId = getIntent().getStringExtra("sceneId");
        initList();
        refreshHeader();
        this.setTitle("口语对话练习");
    }

    /**
     * Stops both players, unregisters from RxBus, closes the socket and removes any countdown tick
     * still queued.
     */
    @Override
    protected void onDestroy() {
        MusicPlayer.release();
        AudioPlayer.release();
        super.onDestroy();
        RxBus.get().unregister(this);
        ChatWebSocketManager.getInstance().disconnect();
        handler.removeCallbacks(recordCountdownTask);
    }

    /**
     * Leaving the foreground stops both players and the countdown and drops any pending speech.
     * Speech that arrives after this point is still kept by playSpeakUrl for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        pendingSpeak = false;
        pendingSpeakUrl = null;
        handler.removeCallbacks(recordCountdownTask);
        MusicPlayer.release();
        AudioPlayer.release();
    }

    /**
     * Prepared callback for the video started in playVideo.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        MusicPlayer.play();
    }

    /**
     * Runs on the main thread for RxBus "refresh" events, and acts only on the title
     * "refresh_chat_set". It reapplies the display and speed settings. For chatType "2" it also
     * reads the chosen role from preferences, falling back to a built-in default.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry cv) {
        if (cv.title.equals("refresh_chat_set")) {
            isBlind = (boolean) SPUtils.get("isBlind", false);
            anchorSpeed = (float) SPUtils.get("anchorSpeed", 1.0f);
            chatTextSize = (int) SPUtils.get("chatTextSize", 14);
            chatAdapter.configureDisplay(isBlind, chatTextSize);
            chatAdapter.notifyDataSetChanged();
            binding.chatTipText.setTextSize(chatTextSize);
            binding.chatTransText.setTextSize(chatTextSize);
            if (chatType.equals("2")) {
                String json = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://media.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://media.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://cdn.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://media.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://static.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://static.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://cdn.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
                Datas datas = new JsonUtils().fromJson(json, Datas.class);
                // A different role name means the user picked a new role. Its fields replace the
                // current ones, speaking is allowed again, and startNewChat opens a fresh
                // conversation.
                if (!roleName.equals(datas.aiRole)) {
                    canSpeak = true;
                    videoUrl = datas.roleVideo;
                    roleId = datas.id;
                    ttsVoice = datas.ttsVoice;
                    speakUrl = datas.greetTts;
                    coverUrl = datas.coverUrl;
                    roleName = datas.aiRole;
                    refreshHeader();
                    startNewChat();
                }
            }
        }

    }

    /**
     * Marks the screen active, turns a return from the purchase page into a one-time dialog skip,
     * and plays any reply audio held back while in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (chargePending) {
            chargePending = false;
            skipChargeCheck = true;
        }
        playPendingSpeak();
    }

    /**
     * Set when requestTranslation shows a hint and cleared by each "200" reply, so re-enabling
     * tips reuses the current hint instead of requesting it again.
     */
    boolean hasVideoTip;

    /**
     * Hold-to-talk on speakLayout. Press starts an evaluation session, sliding up past the cancel
     * zone switches to cancel, and lifting either sends or discards.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Utils.isFastDoubleClick(500))
                    return false;
                touchStartY = event.getRawY();
                ArrayList<String> permissions = new ArrayList<>();
                ArrayList<String> permissionInfos = new ArrayList<>();
                // Without microphone permission the press goes to the permission flow and no
                // recording starts.
                if (!PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO")) {
                    permissions.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    permissionInfos.add("android.permission.RECORD_AUDIO");
                }
                if (permissions.size() > 0) {
                    Utils.goPermission(this, permissions, permissionInfos);
                    return false;
                }
                recordFileName = chatKeyPrefix + System.currentTimeMillis() / 1000 + ".wav";
                // Playback is stopped before the microphone opens.
                MusicPlayer.release();
                AudioPlayer.release();
                // Same turn gate as sendText: the press is refused while the list is empty or ends
                // in a placeholder.
                if (messages.size() == 0 || messages.get(messages.size() - 1).isLoading) {
                    if (sessionClosed) {
                        showToast("对话已断开，请开启一个新对话~");
                    } else if (messages.size() == 0) {
                        showToast("请开启一个新对话~");
                    } else if (messages.get(messages.size() - 1).isLoading) {
                        showToast("请等待主播回复!");
                    }
                    return false;
                }
                // Here a closed session takes priority over the charge messages. A pending
                // skipChargeCheck swallows one refusal silently.
                if (!Utils.isCanSpeak(canSpeak)) {
                    if (sessionClosed) {
                        showToast("对话已断开，请开启一个新对话~");
                    } else if (skipChargeCheck) {
                        skipChargeCheck = false;
                    } else if (ChargeManager.getInstance().isChargeEnabled()) {
                        Utils.showTip(ChatActivity.this, "温馨提示", "可用积分不足，请购买加油包", "知道了", "去购买", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    chargePending = true;
                                    Utils.goCharge4(ChatActivity.this, 1);
                                }
                            }
                        });
                    } else {
                        Utils.showTip(ChatActivity.this, "温馨提示", "您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", "知道了", "去充值", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    chargePending = true;
                                    Utils.goCharge3(ChatActivity.this);
                                }
                            }
                        });
                    }

                    return false;
                }
                // A hint clip that is playing is stopped and its icon restored.
                if (isPlayingTrans) {
                    isPlayingTrans = false;
                    Utils.stopRecordAnim(this, binding.chatSpeakImage, recordAnimBlack, R.mipmap.record_black_4);
                    MusicPlayer.release();
                }
                SpeechEvalManager.getInstance().initEngine(this);
                if (messages.isEmpty()) return false;
                // Marked before the session starts, so onConnected can tell whether the finger is
                // still down.
                recordPressed = true;
                // The last message, which is the role's latest line, is passed as the reference
                // text. The list size is passed as the index the result will take.
                SpeechEvalManager.getInstance().startSpeakEval("1", messages.size(), messages.get(messages.size() - 1).message, recordFileName, requestId, new WebSocketListener() {
                    @Override
                    public void onClose(WebSocketInfo info) {
                        // The evaluation result arrives here. With no recognized text, the
                        // placeholder added on release is removed, input is enabled again and the
                        // hint panel returns. Otherwise the row takes the local recording path,
                        // replaces the placeholder, and an assistant placeholder follows while
                        // input stays disabled.
                        if (StringUtils.isEmpty(info.message)) {
                            showToast("您好像没有说话哦!");
                            if (!messages.isEmpty() && messages.get(messages.size() - 1).isLoading) {
                                messages.remove(messages.size() - 1);
                            }
                            chatAdapter.notifyDataSetChanged();
                            binding.bottomLayout.setEnabled(true);
                            tipsEnabled = true;
                            binding.tipFrameLayout.setVisibility(View.VISIBLE);
                            binding.aiTipText.setVisibility(View.VISIBLE);
                        } else {
                            info.voicepath = CommonConfig.getRecordPath() + recordFileName;
                            info.isLoading = false;
                            if (!messages.isEmpty() && messages.get(messages.size() - 1).isLoading) {
                                messages.remove(messages.size() - 1);
                            }
                            messages.add(info);
                            chatAdapter.notifyDataSetChanged();
                            binding.bottomLayout.setEnabled(false);


                            WebSocketInfo loadingInfo = new WebSocketInfo();
                            loadingInfo.isLoading = true;
                            loadingInfo.role = "assistant";
                            messages.add(loadingInfo);
                            chatAdapter.notifyDataSetChanged();
                        }
                        scrollList();
                    }

                    // Called with the index of the user's row. prompt becomes its translation, and
                    // the row's stJson is sent to the chat socket with requestId. A reference
                    // recording of the same text is then synthesized, and its URL is stored as
                    // standardUrl on the row at the returned position, unless the position is -1.
                    @Override
                    public void onError(int index, String prompt, String message) {
                        WebSocketInfo info = messages.get(index);
                        info.trans = prompt;
                        chatAdapter.notifyDataSetChanged();
                        ChatWebSocketManager.getInstance().sendUserChat(info.stJson, requestId, ttsVoice);
                        SpeechEvalManager.getInstance().voiceTranslate(info.message, ttsVoice, index, new WebSocketListener() {
                            @Override
                            public void onClose(WebSocketInfo data) {
                                WebSocketHelper.notifyMessage(this, data);
                            }

                            @Override
                            public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                                WebSocketHelper.notifyItemState(this, itemView, item, toTop);
                            }

                            @Override
                            public void onError(int position, String voiceurl, String raw) {
                                if (position != -1) {
                                    WebSocketInfo info = messages.get(position);
                                    info.standardUrl = voiceurl;
                                }
                            }

                            @Override
                            public void onStatus(int position, boolean isChecked) {
                                WebSocketHelper.notifyToggle(this, position, isChecked);
                            }

                            @Override
                            public void onMessage(String msg) {
                                WebSocketHelper.notifyText(this, msg);
                            }

                            @Override
                            public void onItemClick(View clickView, WebSocketInfo info) {
                                WebSocketHelper.notifyClick(this, clickView, info);
                            }

                            @Override
                            public void onConnected() {
                                WebSocketHelper.notifyStart(this);
                            }

                            @Override
                            public void onOpen(WebSocketInfo data) {
                                WebSocketHelper.notifyStatus(this, data);
                            }
                        });
                    }

                    @Override
                    public void onMessage(String msg) {
                        WebSocketHelper.notifyText(this, msg);
                    }

                    @Override
                    public void onConnected() {
                        // recording becomes true only once the engine connects. A release before
                        // that cancels the session here.
                        if (!recordPressed) {
                            SpeechEvalManager.getInstance().cancelRecord();
                            AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                            return;
                        }
                        // The first countdown tick is scheduled 1000 ms after the engine connects.
                        recording = true;
                        handler.postDelayed(recordCountdownTask, 1000);
                    }

                    @Override
                    public void onItemState(View itemView, WebSocketInfo item, boolean toTop) {
                        WebSocketHelper.notifyItemState(this, itemView, item, toTop);
                    }

                    @Override
                    public void onOpen(WebSocketInfo data) {
                        WebSocketHelper.notifyStatus(this, data);
                    }

                    @Override
                    public void onItemClick(View clickView, WebSocketInfo info) {
                        WebSocketHelper.notifyClick(this, clickView, info);
                    }

                    @Override
                    public void onStatus(int index, boolean isChecked) {
                        WebSocketHelper.notifyToggle(this, index, isChecked);
                    }
                });
                setSendLayoutVisible(false);
                Glide.with(this).asGif().load(R.mipmap.recording).into(binding.recordingIcon);
                scrollList();
                break;
            // The hint text follows the finger: inside the zone releasing sends, above it
            // releasing cancels.
            case MotionEvent.ACTION_MOVE:
                if (isInRecordZone(event)) {
                    binding.tipText.setText("松开发送，上滑撤销");
                    binding.tipText.setTextColor(ContextCompat.getColor(this, R.color.second_color));
                } else {
                    binding.tipText.setText("松开撤销录音");
                    binding.tipText.setTextColor(ContextCompat.getColor(this, R.color.red));
                }
                break;
            // Lifting always restores the send bar and clears recordPressed, even when no session
            // ever connected.
            case MotionEvent.ACTION_UP:
                setSendLayoutVisible(true);
                binding.recordingIcon.setImageResource(R.mipmap.icon_recording2);

                recordPressed = false;
                // Without a connected session there is nothing to send; onConnected cancels one
                // that connects after the release.
                if (!recording) return false;

                // Inside the zone the recording is stopped and submitted. The result later arrives
                // in onClose, and a user placeholder holds its place while input stays disabled.
                if (isInRecordZone(event)) {
                    SpeechEvalManager.getInstance().stopRecord();
                    WebSocketInfo info = new WebSocketInfo();
                    info.isLoading = true;
                    info.role = "user";
                    messages.add(info);
                    chatAdapter.notifyDataSetChanged();
                    binding.bottomLayout.setEnabled(false);
                    if (tipsEnabled) {
                        binding.tipFrameLayout.setVisibility(View.GONE);
                        binding.aiTipText.setVisibility(View.GONE);
                        binding.loadingAnimation.setVisibility(View.GONE);
                        pendingSpeakText = "";
                    }
                } else {
                    SpeechEvalManager.getInstance().cancelRecord();
                    AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                    if (!messages.isEmpty() && messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                    binding.bottomLayout.setEnabled(true);
                }
                // The countdown is reset on both branches so the next recording starts at 120.
                handler.removeCallbacks(recordCountdownTask);
                recordCountdown = 120;
                recording = false;
                break;
            // A cancelled gesture cleans up like an upward release, but only when a session had
            // connected.
            case MotionEvent.ACTION_CANCEL:
                setSendLayoutVisible(true);
                binding.recordingIcon.setImageResource(R.mipmap.icon_recording2);
                recordPressed = false;
                if (recording) {
                    SpeechEvalManager.getInstance().cancelRecord();
                    AudioFileHelper.deleteFile(CommonConfig.getRecordPath() + recordFileName);
                    if (!messages.isEmpty() && messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                        chatAdapter.notifyDataSetChanged();
                    }
                    binding.bottomLayout.setEnabled(true);
                    handler.removeCallbacks(recordCountdownTask);
                    recordCountdown = 120;
                    recording = false;
                }
                break;
        }
        // Returning true consumes the event for speakLayout.
        return true;
    }

    // ── 录音超时自动停止 ──────────────────────────────────────────────────────
    private Runnable recordCountdownTask = new Runnable() {
        @Override
        public void run() {
            // Counts down once per second while recording. A tick left over after recording
            // stopped just returns. At zero it submits the recording the same way an in-zone
            // release does and shows a toast. Otherwise it schedules itself again in 1000 ms, so
            // 120 ticks end a recording after about two minutes.
            if (!recording) return;
            recordCountdown--;
            if (recordCountdown == 0) {
                SpeechEvalManager.getInstance().stopRecord();
                WebSocketInfo info = new WebSocketInfo();
                info.isLoading = true;
                info.role = "user";
                messages.add(info);
                chatAdapter.notifyDataSetChanged();
                showToast("录音时间太长了!");
                handler.removeCallbacks(this);
                recordCountdown = 120;
                recording = false;
                setSendLayoutVisible(true);
                if (tipsEnabled) {
                    binding.tipFrameLayout.setVisibility(View.GONE);
                    binding.aiTipText.setVisibility(View.GONE);
                    binding.loadingAnimation.setVisibility(View.GONE);
                    pendingSpeakText = "";
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Set by error code "1006" and cleared by requestChatStart; it only decides which toast the
     * send and record gates show.
     */
    boolean sessionClosed = false;

    /**
     * Active means resumed and not finishing; playback that needs the screen checks this first.
     */
    private boolean isActive() {
        return resumed && !isFinishing();
    }
}
