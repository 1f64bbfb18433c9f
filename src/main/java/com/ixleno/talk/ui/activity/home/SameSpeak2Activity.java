/*
 * Runs a two-sided simultaneous interpretation screen: the speak button records the left language
 * for translation into the right one, and the translate button records the right language for
 * translation into the left one. Recorder callbacks pass each PCM chunk to the shared
 * SpeechTranslator on the main thread, and its results are added to two sentence lists that
 * uiHandler redraws. Starting either side stops the other side's recording and calls initSocket,
 * which opens or reopens the translation session in the needed direction; recording itself starts
 * only in onConnected. Usable time comes from the user's remaining points, loaded at startup, and
 * time used is charged when recording stops or the screen is destroyed.
 */
package com.ixleno.talk.ui.activity.home;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.LanguageListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DefaultValues;
import com.ixleno.talk.databinding.ActivitySameSpeak2Binding;
import com.ixleno.talk.manager.RecordNotifier;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.LanguageManager;
import com.ixleno.talk.manager.RightsConsumer;
import com.ixleno.talk.manager.SpeechTranslator;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VoiceRecorder;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.FyeWebSocketInfo;
import com.ixleno.talk.network.bean.LanguageBean;
import com.ixleno.talk.network.bean.PointInfo;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.LanguageDialog;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SameSpeak2Activity extends BaseActivity<ActivitySameSpeak2Binding>implements VoiceRecorder.RecordListener,
        SpeechTranslator.Listener,View.OnClickListener, MessageView {

    int speakMode = 0;

    /**
     * leftCode and rightCode hold the pair last passed to startTranslate, in argument order, so in
     * translate mode leftCode is the right language's code; swapLanguages and a dialog pick set
     * them back to left and right order.
     */
    String leftCode;
    String leftNation;

    String rightCode;
    String rightNation;
    int translateMode = 0;



    /**
     * The start methods clear the other flag before setting their own, so they never set this and
     * isTranslating together; stopRecording clears both.
     */
    boolean isSpeakRecording;
    HashMap<String,Integer> languageIndexMap  = new HashMap<>();
    boolean isTranslating;

    List<FyeWebSocketInfo> socketInfos = new ArrayList<>();
    /**
     * Each result adds one entry to both lists, and nothing in this class clears them. In speak
     * mode the spoken sentence goes to originalSentences; in translate mode the translation goes
     * there instead, so speakTv always shows left-language text and translateTv always shows
     * right-language text.
     */
    List<String> originalSentences = new  ArrayList<>();
    List<String> translatedSentences =new ArrayList<>();
    Data languageData;
    List<LanguageBean> languageList = new ArrayList<>();

    /**
     * Points per minute: initView sets it to 15, loadUserRight divides the point total by it, and
     * the cost calculations multiply by it.
     */
    float ratePerMinute;
    LanguageBean leftLanguage;
    int selectedSide;
    LanguageBean rightLanguage;

    /**
     * elapsedSeconds is updated by recorder ticks. maxSeconds stays 0 until loadUserRight
     * succeeds, so any start attempt before then falls through to the charge tip.
     */
    int   elapsedSeconds;
    int maxSeconds;

    int spareCount;
    boolean isLanguageSwitching;
    /**
     * The Handler(Callback) constructor binds uiHandler to the looper of the thread that
     * constructs the activity. Its callback rebuilds both subtitle views from the full sentence
     * lists on every message, whatever the message's what value.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            //输出字幕
            if (isFinishing()) {
                return false;
            }

            // Each sentence is followed by a newline, so ["Hi", "Bye"] becomes "Hi\nBye\n".
            StringBuilder input = new StringBuilder();
            for (String  text: originalSentences) {
                input.append(text+"\n");
            }

            StringBuilder output = new StringBuilder();
            for (String  text: translatedSentences) {
                output.append(text+"\n");
            }


            Utils.refreshSpeakText(binding.speakTv,input.toString());
            Utils.refreshSpeakText(binding.translateTv,output.toString());
            // Once subtitles are shown, the placeholders and the language and swap controls are
            // hidden, so languages cannot be changed during that display.
            binding.speakPlaceholder.setVisibility(View.GONE);
            binding.translatePlaceholder.setVisibility(View.GONE);
            binding.leftLanguageTv.setVisibility(View.GONE);
            binding.rightLanguageTv.setVisibility(View.GONE);
            binding.changeIv.setVisibility(View.GONE);
            return false;
        }
    });

    /**
     * These are fields rather than locals, so each successful response adds to whatever sums are
     * already held; they start at 0.
     */
    float   quantitySum = 0, freeSum = 0, oilSum = 0;
    float  totalRemaining;
    float remainingMinutes;
    private void loadUserRight() {
        String body = RequestParams.buildTokenCommandJson("GetUserRight",  new HashMap<>());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        // The second argument is the current Unix time in seconds.
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().getUserRight(AppConfig.getAppName(), System.currentTimeMillis() / 1000 + "", requestBody), new ApiCallback<Data>() {
            @Override
            public void onSuccess(ResponseBean<Data> value) {
                List<PointInfo> numberDetail = value.data.numberdetail;
                for (int i = 0; i < numberDetail.size(); i++) {
                    String sellgroup = numberDetail.get(i).sellgroup;
                    // Only entries whose sellgroup is "3" count toward the budget; for each one,
                    // free, quantity and oil points are parsed and added.
                    if (sellgroup.equals("3")) {
                        freeSum+=Float.parseFloat(numberDetail.get(i).remainingfree);
                        quantitySum+=Float.parseFloat(numberDetail.get(i).remainingquantity);
                        oilSum+=Float.parseFloat(numberDetail.get(i).oil);
                    }
                }
                // For example, 10 free, 20 quantity and 0 oil points make 30, and if Utils.div
                // gives the plain quotient, 30 / 15 = 2.0 minutes, which sets maxSeconds to 120.
                totalRemaining = freeSum+ quantitySum+ oilSum;
                remainingMinutes = Utils.div(totalRemaining+"",ratePerMinute+"",2);
                maxSeconds      = (int) (remainingMinutes * 60);
            }

            // On failure or defeat nothing is set, so maxSeconds stays 0 and both click handlers
            // go straight to showChargeTip.
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onDefeat(String code, String msg) {

            }
        });
    }


    /**
     * Panels are refreshed before the dialog opens. The message depends on whether ChargeManager
     * reports charging as enabled.
     */
    private void showChargeTip() {
        refreshPanelVisibility();
        if (ChargeManager.getInstance().isChargeEnabled()) {
            Utils.showTip(this, "积分已用完，请充值积分加油包!", getString(R.string.取消), getString(R.string.去充值), new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    // Position 1 opens the recharge page; any other choice closes the activity.
                    if (position == 1) {
                        Utils.goCharge4(SameSpeak2Activity.this,1);
                    } else {
                        finish();
                    }
                }
            });

        } else {

            Utils.showTip(this, "您还不是会员，请开通会员再使用!", getString(R.string.取消), "去开通", new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    // Position 1 opens the membership page; any other choice closes the activity.
                    if (position == 1) {
                        Utils.goCharge3(SameSpeak2Activity.this);
                    } else {
                        finish();
                    }
                }
            });

        }
    }


    /**
     * Reads isSpeakRecording and isTranslating, so the callers set their flag before calling it.
     * Without a connection it starts a session: left to right for speak, right to left for
     * translate.
     */
    private void initSocket() {
        if (!SpeechTranslator.getInstance().isConnected()) {

            com.socks.library.KLog.w("initSocket isSpeakRecord=="+isSpeakRecording);
            if (isSpeakRecording) {
                leftCode = leftLanguage.text_code;
                rightCode = rightLanguage.text_code;
                SpeechTranslator.getInstance().startTranslate(leftCode, rightCode, this);
            }
            com.socks.library.KLog.w("initSocket isTranslateRecord=="+isTranslating);
            if (isTranslating) {
                // In translate mode the right language is the source, so the codes are stored
                // reversed.
                leftCode = rightLanguage.text_code;
                rightCode = leftLanguage.text_code;
                com.socks.library.KLog.w("initSocket leftCode=="+leftCode+"  rightCode=="+rightCode);
                SpeechTranslator.getInstance().startTranslate(leftCode, rightCode, this);
            }
        } else {
            // With a session already open, it is restarted only when its direction does not match
            // the active mode. Otherwise nothing is started here, and onConnected, which starts
            // the recorder, may not run.
            if (isSpeakRecording) {
                // rightCode still holds the previous target; if it equals the left language, the
                // open session translates into the left language, which is the reverse of what
                // speak needs.
                if (leftLanguage.text_code.equals(rightCode)) {
                    leftCode = leftLanguage.text_code;
                    rightCode = rightLanguage.text_code;
                    isLanguageSwitching = true;
                    SpeechTranslator.getInstance().finishTranslate();
                    try {
                        // Waits one second between finishing and starting, blocking the thread
                        // that called initSocket.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SpeechTranslator.getInstance().startTranslate(leftCode, rightCode, this);
                }
            }

            if (isTranslating) {
                // Here leftCode still holds the previous source; if that is the left language, the
                // session runs left to right, the reverse of what translate needs.
                if (leftLanguage.text_code.equals(leftCode)) {
                    leftCode = rightLanguage.text_code;
                    rightCode = leftLanguage.text_code;
                    isLanguageSwitching = true;
                    SpeechTranslator.getInstance().finishTranslate();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SpeechTranslator.getInstance().startTranslate(leftCode, rightCode, this);
                }
            }
        }
    }



    @Override
    public void onWarning(String msg) {
        // The listener may be called off the main thread, so the view and dialog updates are
        // posted to the UI thread.
        runOnUiThread(() -> {
        refreshPanelVisibility();
        dismissDialog();
        showMessage(msg);
        });
    }

    @Override
    public void onResult(WebSocketInfo response, String msg) {
        // Adding the sentences inside the post keeps list changes on uiHandler's thread. The
        // message sent afterwards is handled after this runnable, so the redraw sees the new
        // sentences.
        uiHandler.post(() -> {
        if (isSpeakRecording) {
            originalSentences.add(response.sentence);
            translatedSentences.add(response.sentence_trans);
        }
        if (isTranslating) {
            originalSentences.add(response.sentence_trans);
            translatedSentences.add(response.sentence);
        }
        uiHandler.sendEmptyMessage(1000);
        });
    }

    @Override
    public void onConnected() {
        dismissDialog();
        // Recording begins only after the socket reports a connection, so audio is not sent before
        // the session exists; this also closes the dialog opened by the start methods.
        VoiceRecorder.getInstance().startRecording("");
    }

    @Override
    public void onTick(int elapsed) {
        this.elapsedSeconds = elapsed;
        // The check is strict, so with maxSeconds at 120, recording stops on the tick that reports
        // 121.
        if (elapsed > maxSeconds) {
            stopRecording();
        }
    }
    /**
     * Receives LanguageDialog picks; index is the side passed to showLanguageDialog.
     */
    class  LanguageSelectListener implements LanguageListener{

        @Override
        public void onLanguageChanged(int index, boolean select, boolean dismiss, LanguageBean languageBean) {
            //如果需要切换
            if (select) {
               // select asks for the two sides to be swapped instead of one language being
               // replaced.
               swapLanguages();
            } else {
                isLanguageSwitching = false;
            }
            //更换语言
            if (dismiss) {
                String newLanguage = languageBean.nation;
                isLanguageSwitching = false;
                // Index 1 replaces the left language and any other index replaces the right one;
                // the language object, name, code and both labels for that side are updated
                // together.
                if (index == 1) {
                    leftLanguage = languageBean;
                    leftNation = newLanguage;
                    leftCode = languageBean.text_code;
                    binding.leftHintTv.setText("点击这里说" + leftNation);
                    binding.leftLanguageTv.setText(leftNation);
                } else {
                    rightLanguage = languageBean;
                    rightNation = newLanguage;
                    rightCode = languageBean.text_code;
                    binding.rightHintTv.setText("点击这里说" +  rightNation);
                    binding.rightLanguageTv.setText(rightNation);
                }
            }
        }
    }

    private void showLanguageDialog(int index) {
        LanguageDialog dialog = new LanguageDialog(this);
        // The dialog receives both names and the current code pair, so it can show the chosen side
        // against the other one.
        dialog.setSelection(index,leftNation,rightNation,leftCode, rightCode);
        dialog.setCallback(new  LanguageSelectListener() );
        dialog.show();
    }



    /**
     * Swaps the language objects and names, resets the codes to left then right order, updates the
     * labels, and ends the current translation session.
     */
    private void swapLanguages() {
        isLanguageSwitching = true;
        // 交换左右语言名称
        String tempNation = leftNation;
        leftNation = rightNation;
        rightNation = tempNation;

        // 交换左右语言对象
        LanguageBean  tempLanguage = leftLanguage;
        leftLanguage = rightLanguage;
        rightLanguage = tempLanguage;
        leftCode = leftLanguage.text_code;
        rightCode = rightLanguage.text_code;
        // 更新按钮文本
        binding.leftLanguageTv.setText(leftNation);
        binding.rightLanguageTv.setText(rightNation);
        binding.leftHintTv.setText(String.format(getString(R.string.点击这里说), leftNation));
        binding.rightHintTv.setText(String.format(getString(R.string.点击这里说), rightNation));

        // The session is finished, so a session started in the old direction does not go on
        // translating.
        SpeechTranslator.getInstance().finishTranslate();

    }
    private  void  startSpeakRecord(){
        // Does nothing while speak recording is already active. The dialog shown here is closed by
        // onConnected, onWarning or onError3.
        if (!isSpeakRecording ) {
            showDialog(getString(R.string.服务开启中));
            if (isTranslating) {
                isTranslating = false;
                // The recorder is stopped when switching from translate mode, so that side's
                // capture ends before initSocket reopens the session.
                VoiceRecorder.getInstance().stopRecording();
            }
                isSpeakRecording = true;
            initSocket();
        }
    }
    private  void  startTranslateRecord(){
        com.socks.library.KLog.w("translateRecord isTranslateRecord=="+isTranslating);
        // Same as startSpeakRecord with the roles reversed: speak recording is stopped and the
        // translate flag is set before initSocket reads it.
        if (!isTranslating) {
            showDialog(getString(R.string.服务开启中));
            if (isSpeakRecording) {
                isSpeakRecording = false;
                VoiceRecorder.getInstance().stopRecording();
            }
            isTranslating = true;
            initSocket();
        }
    }

    private void refreshPanelVisibility() {
        // Returns without action if the view binding has not been created yet.
        if (binding == null) return;
        // With subtitles present, every recording indicator, placeholder and the swap icon are
        // hidden. With none, the language controls and placeholders are shown again so a new run
        // can be set up.
        if (originalSentences.size() > 0) {
            binding.speakingView.setVisibility(View.GONE);
            binding.speakingWave.setVisibility(View.GONE);
            binding.translatingView.setVisibility(View.GONE);
            binding.translatingWave.setVisibility(View.GONE);
            binding.speakingStatus.setVisibility(View.GONE);
            binding.translatingStatus.setVisibility(View.GONE);
            binding.speakPlaceholder.setVisibility(View.GONE);
            binding.translatePlaceholder.setVisibility(View.GONE);
            binding.changeIv.setVisibility(View.GONE);
        } else {
            binding.leftLanguageTv.setVisibility(View.VISIBLE);
            binding.rightLanguageTv.setVisibility(View.VISIBLE);
            binding.changeIv.setVisibility(View.VISIBLE);
            binding.translatePlaceholder.setVisibility(View.VISIBLE);
            binding.speakPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        binding.backIv.setOnClickListener(this);
        binding.leftLanguageTv.setOnClickListener(this);
        binding.rightLanguageTv.setOnClickListener(this);
        binding.changeIv.setOnClickListener(this);
        binding.speakTv.setOnClickListener(this);
        binding.translateTv.setOnClickListener(this);
    }

    /**
     * The checks run in order: login, then microphone permission, then the charge state and
     * remaining time. Each failed check shows its own prompt and stops recording from starting.
     */
    private void onSpeakClick() {
        if (!UserInfoStore.getInstance().isLoggedIn()){
            Utils.showTip(this,getString(R.string.尚未登录),getString(R.string.取消),getString(R.string.登录), new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        Utils.goLogin(SameSpeak2Activity.this);
                    }
                }
            });
            return;
        }
        if (!PermissionUtils.checkPermission(SameSpeak2Activity.this, Manifest.permission.RECORD_AUDIO)) {
            ArrayList<String> content = new ArrayList<>();
            content.add(getString(R.string.录音记录声音));
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.RECORD_AUDIO);
            Utils.goPermission(this,content,permissions);
            return;
        }
        if (ChargeManager.getInstance().isChargeEnabled()) {
            // Recording is allowed only while time used is below the budget; with maxSeconds 120
            // and elapsedSeconds 120, the charge tip is shown instead.
            if (maxSeconds> elapsedSeconds) {
                binding.speakingView.setVisibility(View.VISIBLE);
                binding.speakingWave.setVisibility(View.VISIBLE);
                binding.speakingStatus.setVisibility(View.VISIBLE);
                binding.translatingStatus.setVisibility(View.GONE);
                binding.translatingView.setVisibility(View.GONE);

                binding.translatingWave.setVisibility(View.GONE);
                speakMode = 1;
                startSpeakRecord();
            } else {
                showChargeTip();
            }

        } else {
            showChargeTip();
        }
    }
        /**
         * Same checks as onSpeakClick in the same order, but the translating indicators are shown
         * and the translate side is started.
         */
        private void onTranslateClick() {
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.showTip(this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            Utils.goLogin(SameSpeak2Activity.this);
                        }
                    }
                });
                return;
            }
            if (!PermissionUtils.checkPermission(SameSpeak2Activity.this, Manifest.permission.RECORD_AUDIO)) {
                ArrayList<String> content = new ArrayList<>();
                content.add(getString(R.string.录音记录声音));
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.RECORD_AUDIO);
                Utils.goPermission(this, content, permissions);
                return;
            }
            if (ChargeManager.getInstance().isChargeEnabled()) {
                if (maxSeconds> elapsedSeconds) {
                    binding.speakingView.setVisibility(View.GONE);
                    binding.speakingWave.setVisibility(View.GONE);
                    binding.translatingView.setVisibility(View.VISIBLE);
                    binding.translatingWave.setVisibility(View.VISIBLE);
                    binding.speakingStatus.setVisibility(View.GONE);
                    binding.translatingStatus.setVisibility(View.VISIBLE);
                    translateMode = 1;
                    startTranslateRecord();
                } else {
                    showChargeTip();
                }
            } else {
                showChargeTip();
            }
        }

    @Override
    protected View createContentView() {
        binding = ActivitySameSpeak2Binding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        Utils.setStatusBar(this, binding.statusBarView);
        setTitleText("同声传译");
        binding.translatePlaceholder.setVisibility(View.VISIBLE);
        binding.speakPlaceholder.setVisibility(View.VISIBLE);
        // The first two entries of the loaded language list become the default left and right
        // languages, so the list needs at least two items.
        languageData  = LanguageManager.getInstance().getSpeakLanguageData(DefaultValues.typeSeven);
        languageList = languageData.data_list.language;
        ratePerMinute = 15;
        leftLanguage = languageList.get(0);
        rightLanguage  =  languageList.get(1);

        leftNation = leftLanguage.nation;
        rightNation = rightLanguage.nation;

         leftCode = leftLanguage.text_code;
         rightCode = rightLanguage.text_code;
        binding.leftHintTv.setText(String.format(getString(R.string.点击这里说), leftNation));
        binding.rightHintTv.setText(String.format(getString(R.string.点击这里说), rightNation));

        binding.leftLanguageTv.setText(leftNation);
        binding.rightLanguageTv.setText(rightNation);
        // The shared recorder is reset and this activity becomes its listener before any recording
        // can start; loadUserRight then fills maxSeconds asynchronously.
        VoiceRecorder.getInstance().reset();
        VoiceRecorder.getInstance().setListener(this);

        binding.speakTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.translateTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadUserRight();
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_back_iv:
                finish();
                break;
           case R.id.m_change_iv:
                swapLanguages();
                break;
            case R.id.m_left_language_tv:
                selectedSide = 1;
                showLanguageDialog(1);
                break;
            case R.id.m_right_language_tv:
                selectedSide = 2;
                showLanguageDialog(2);
                break;
            case R.id.m_speak_tv:
                onSpeakClick();
                // isSpeakRecording is set synchronously inside onSpeakClick when recording starts,
                // so the language controls are hidden only when speak mode is actually active.
                if (isSpeakRecording) {
                binding.leftLanguageTv.setVisibility(View.GONE);
                binding.rightLanguageTv.setVisibility(View.GONE);
                binding.changeIv.setVisibility(View.GONE);
                }


                break;
            case R.id.m_translate_tv:
                onTranslateClick();
                // Same as the speak case: the controls are hidden only when onTranslateClick has
                // put the screen into translate mode.
                if (isTranslating) {
                binding.leftLanguageTv.setVisibility(View.GONE);
                binding.rightLanguageTv.setVisibility(View.GONE);
                binding.changeIv.setVisibility(View.GONE);
                }
                break;

        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

    }

    @Override
    public void onVolume(int volume) {
        RecordNotifier.notifyResult(this, volume);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
       // Charges for time used when elapsedSeconds is below the budget; for example, 45 seconds
       // gives 45 / 60 = 0.75 minutes and a cost of 15 × 0.75 = 11.25 points, sent as a string.
       if (elapsedSeconds<maxSeconds) {
           float cost = ratePerMinute * Utils.div(elapsedSeconds+"","60",2);
           RightsConsumer.getInstance().consumeWithCallback(""+cost, "18093", null);
       }
        // The shared recorder and translator outlive this screen, so the recorder is stopped and
        // its listener cleared, then the session is finished and the connection closed.
        VoiceRecorder.getInstance().stopRecording();
        VoiceRecorder.getInstance().setListener(null);

        SpeechTranslator.getInstance().finishTranslate();
        SpeechTranslator.getInstance().close();

    }

    @Override
    public void onAudioData(short[] pcm, int length) {
        // 在主线程发送音频数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpeechTranslator.getInstance().sendPcm(pcm);
            }
        });
    }
    @Override
    public void onError3(String err) {
        // A recorder error stops both the recorder and the translation session, then resets the
        // panels and shows the error text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceRecorder.getInstance().stopRecording();
                SpeechTranslator.getInstance().finishTranslate();
                refreshPanelVisibility();
                dismissDialog();
                showMessage(err);
            }
        });
    }


    private  void  stopRecording() {
        // Both flags are cleared before charging, so later ticks past maxSeconds return here
        // without doing anything and each run is charged once. The cost is worked out the same way
        // as in onDestroy; afterwards the recorder and session are stopped and the charge tip is
        // shown.
        if (isSpeakRecording || isTranslating) {
            isSpeakRecording = false;
            isTranslating = false;
            refreshPanelVisibility();
            float cost = ratePerMinute * Utils.div(elapsedSeconds+"","60",2);
            RightsConsumer.getInstance().consume(""+cost, "18093");
            VoiceRecorder.getInstance().stopRecording();
            SpeechTranslator.getInstance().finishTranslate();
            showChargeTip();
        }
    }
}
