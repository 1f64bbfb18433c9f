/*
 * Shows an evaluation report for the conversation whose id arrives as the "requestId" intent
 * extra, as a list of past turns plus header counts and a total score. initView shows a loading
 * dialog and requests the sentence list. When that succeeds, it requests the score summary and
 * turns each returned entry into a WebSocketInfo row for ChatRecordAdapter. The dialog is
 * dismissed when the summary returns or when either request fails. Tapping a row's audio icon
 * plays that row's voice URL through MusicPlayer and animates the icon, and playingIcon links the
 * click handler to the playback-completion callback.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.callback.WebSocketHelper;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.ChatRecordAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ActivityChatReportBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatReportActivity extends BaseActivity<ActivityChatReportBinding> implements View.OnClickListener{

    /**
     * Read from the intent in initView, sent as "requestid" in both requests and copied into every
     * built row.
     */
    String requestId;
    ChatRecordAdapter chatAdapter;
    /**
     * dataList holds the raw server entries; messageList holds the rows built from them, in the
     * same order, that are handed to the adapter.
     */
    List<Datas> dataList;
    List<WebSocketInfo> messageList;
    /**
     * One pair of drawables is shared by all rows, so comparing an icon's current drawable with
     * these tells which animation it is running.
     */
    AnimationDrawable blackRecordAnim,whiteRecordAnim;
    ImageView playingIcon;
    String totalScore;
    /**
     * Only the sentence list call is kept in a field, so that onDestroy can cancel it.
     */
    Call<ResponseBean<List<Datas>>> requestCall;



    @Override
    protected View createContentView() {
        binding = ActivityChatReportBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("评估报告");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        requestId = getIntent().getStringExtra("requestId");
        // The casts require both drawable resources to be frame animations; any other drawable
        // type would throw ClassCastException here.
        blackRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        whiteRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_white);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatRecordAdapter(this);
        // Every callback except onItemClick forwards to WebSocketHelper, and inside them this is
        // the anonymous listener, not the activity.
        chatAdapter.setActionListener(new WebSocketListener() {

            @Override
            public void onOpen(WebSocketInfo info) {
                WebSocketHelper.notifyStatus(this, info);
            }

            @Override
            public void onConnected() {
                WebSocketHelper.notifyStart(this);
            }

            @Override
            public void onMessage(String messageText) {
                WebSocketHelper.notifyText(this, messageText);
            }

            @Override
            public void onClose(WebSocketInfo info) {
                WebSocketHelper.notifyMessage(this, info);
            }

            @Override
            public void onItemState(View v, WebSocketInfo info, boolean fold) {
                WebSocketHelper.notifyItemState(this, v, info, fold);
            }

            @Override
            public void onError(int code, String msg, String traceId) {
                WebSocketHelper.notifyError(this, code, msg, traceId);
            }

            @Override
            public void onItemClick(View v, WebSocketInfo info) {
                // Only the most recently clicked icon is kept, so the icon still animating is reset
                // first. The playback-completion callback stops the animation on this field.
                if (playingIcon != null && playingIcon.getDrawable() == blackRecordAnim) {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, blackRecordAnim, R.mipmap.record_black_4);
                } else if (playingIcon != null && playingIcon.getDrawable() == whiteRecordAnim) {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, whiteRecordAnim, R.mipmap.record_white_4_new);
                }
                playingIcon= (ImageView) v;
                // Assistant rows use the black animation and role type 1, and any other role uses
                // the white one and 2. playVoice uses that number to decide which animation to
                // stop when playback ends.
                if (info.role.equals("assistant")) {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, blackRecordAnim, R.mipmap.record_black_4);
                    Utils.startRecordAnim(ChatReportActivity.this, playingIcon, blackRecordAnim);
                    playVoice(info.voiceUrl, 1);
                } else {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, whiteRecordAnim, R.mipmap.record_white_4_new);
                    Utils.startRecordAnim(ChatReportActivity.this, playingIcon, whiteRecordAnim);
                    playVoice(info.voiceUrl, 2);
                }
            }

            @Override
            public void onStatus(int status, boolean isFinish) {
                WebSocketHelper.notifyToggle(this, status, isFinish);
            }
        });
        binding.recyclerView.setAdapter(chatAdapter);
        binding.titleBar.backButton.setOnClickListener(this);
        binding.mSureTv.setOnClickListener(this);
        // This dialog is dismissed in the score summary callbacks, which run only after the
        // sentence list succeeds, or when the sentence list request fails.
        Utils.showLoading(this,"测评中...");
        // Whatever the outcome, the summary request starts only from this call's success callback.
        loadSentenceList();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Both the back button and the confirm button close the screen, and click tracking still
        // runs afterwards because finish() does not return early.
        if (id == R.id.m_back_iv||id== R.id.m_sure_tv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


    /**
     * Builds a "getSentenceList" command whose only parameter is the request id, posts it as JSON
     * and keeps the call for cancellation.
     */
    private void loadSentenceList(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("requestid",requestId);
        String jsonPar= RequestParams.buildCommandJson("getSentenceList",params);
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),jsonPar);
        requestCall= SpeakHttpManager.getApiService().getSentenceList(AppConfig.getAppName(), CommonParams.get(),requestBody);
        NetworkRequests.loadDatasList(requestCall, new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                // An unchecked raw cast, so the elements are assumed to be Datas without any check
                // here.
                dataList= (List) data.data;
                messageList=new ArrayList<>();
                Gson gson=new Gson();
                WebSocketInfo webSocketInfo;
                // Started before the rows are built, so the summary request, which dismisses the
                // dialog, is already sent even if building a row later throws.
                loadScoreSummary();
                for (int i = 0; i < dataList.size(); i++) {
                    webSocketInfo=new WebSocketInfo();
                    // Assistant entries carry only text, translation and audio, while other
                    // entries also carry the evaluation JSON and a sample audio URL.
                    if (dataList.get(i).roleType.equals("assistant")) {
                        webSocketInfo.message = dataList.get(i).sentWords;
                        webSocketInfo.trans = dataList.get(i).translator;
                        webSocketInfo.voiceUrl = dataList.get(i).voiceUrl;
                        webSocketInfo.role=dataList.get(i).roleType;
                        webSocketInfo.requestId=requestId;
                        webSocketInfo.isLoading=false;
                    } else{//localinfo
                        webSocketInfo.requestId=requestId;
                        webSocketInfo.message=dataList.get(i).sentWords;
                        webSocketInfo.trans=dataList.get(i).translator;
                        webSocketInfo.role=dataList.get(i).roleType;
                        webSocketInfo.stJson=dataList.get(i).stJson;
                        webSocketInfo.voiceUrl=dataList.get(i).voiceUrl;
                        webSocketInfo.standardUrl=dataList.get(i).sampleUrl;
                        webSocketInfo.isLoading=false;
                        if (StringUtils.isEmpty(webSocketInfo.stJson)){
                            webSocketInfo.isSpeak="2";//未评测
                        }else {
                            // The status starts as "ok" and becomes "error" once any sentence has
                            // a non-empty corrected text.
                            webSocketInfo.grammarStatus="ok";
                            webSocketInfo.isSpeak="1";//已评测
                            Data sentenceData= gson.fromJson(webSocketInfo.stJson, Data.class);
                            StringBuilder builderT=new StringBuilder();
                            StringBuilder builderF=new StringBuilder();
                            for (int j = 0; j < sentenceData.result.sentences.size(); j++) {
                                builderT.append(sentenceData.result.sentences.get(j).sentence+" ");
                                if (!StringUtils.isEmpty(sentenceData.result.sentences.get(j).grammar.corrected)){
                                    webSocketInfo.grammarStatus="error";
                                    builderF.append(sentenceData.result.sentences.get(j).grammar.corrected+" ");
                                }else {
                                    builderF.append(sentenceData.result.sentences.get(j).sentence+" ");
                                }

                            }
                            // grammarRight stays empty when nothing was corrected, so it holds
                            // text only for rows with errors.
                            if (webSocketInfo.grammarStatus.equals("ok")){
                                webSocketInfo.grammarRight="";
                            }else {
                                webSocketInfo.grammarRight= builderF.toString();
                            }
                            // Replaces the sentWords text set above with the text of the evaluated
                            // sentences.
                            webSocketInfo.message=builderT.toString();
                            // Gathers the detail entries of every sentence in order, so their
                            // scores can be averaged across the whole turn.
                            webSocketInfo.phonicList=new ArrayList<>();
                            for (int j = 0; j < sentenceData.result.sentences.size(); j++) {
                                webSocketInfo.phonicList.addAll(sentenceData.result.sentences.get(j).details);
                            }
                            // Integer average of the detail scores. For example, 80, 75 and 90
                            // give 245 / 3 = 81, stored as "81". A score that is not an integer
                            // string makes parseInt throw NumberFormatException.
                            int pronSum=0;
                            for (int j = 0; j < webSocketInfo.phonicList.size(); j++) {
                                pronSum=pronSum+Integer.parseInt(webSocketInfo.phonicList.get(j).pronunciation);
                            }
                            // With no detail entries the result-level pronunciation is used
                            // instead, which avoids dividing by zero.
                            if (webSocketInfo.phonicList.size()>0){
                                webSocketInfo.pronunciation=pronSum/webSocketInfo.phonicList.size()+"";
                            }else {
                                webSocketInfo.pronunciation=sentenceData.result.pronunciation;
                            }
                        }
                    }
                    messageList.add(webSocketInfo);
                }
                // An empty result hides the list, but the adapter still receives the empty list
                // below.
                if (messageList.size()==0){
                    binding.recyclerView.setVisibility(View.GONE);
                }
                chatAdapter.setMessages(messageList);
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String code, String message) {
                // Failure here means the summary was never requested, so the dialog must be
                // dismissed in this callback.
                Utils.dissmissLoading();
            }

            @Override
            public void onFailure(String t) {
                Utils.dissmissLoading();
            }
        });

    }

    /**
     * 拉取得分汇总
     */
    private void loadScoreSummary() {
        // Uses the same command format as the sentence list, with "getScoreSummary". This call
        // object is not kept in a field.
        HashMap<String,Object> params=new HashMap<>();
        params.put("requestid",requestId);
        String jsonPar= RequestParams.buildCommandJson("getScoreSummary",params);
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),jsonPar);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getScoreSummary(AppConfig.getAppName(), CommonParams.get(),requestBody),new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                // totalScore is stored even while finishing, but the views are written only if the
                // activity is not finishing. The dialog is dismissed in both cases.
                Data item= (Data) data.data;
                totalScore= StringUtils.valueOf(item.sumscore);
                if (!ChatReportActivity.this.isFinishing()) {
                    binding.sentenceNumTv.setText(StringUtils.valueOf(item.sentencenum));
                    binding.wordNumTv.setText(StringUtils.valueOf(item.wordnum));
                    binding.scoreTv.setText(totalScore);
                }
                Utils.dissmissLoading();
            }

            @Override
            public void onDefeat(String code, String message) {
                Utils.dissmissLoading();
            }

            @Override
            public void onFailure(String t) {
                Utils.dissmissLoading();

            }
        });
    }

    /**
     * Playback starts as soon as MusicPlayer reports the source prepared. On completion, the
     * animation stops on whatever playingIcon refers to at that moment, which is a different icon
     * if another row was tapped meanwhile.
     */
    private void playVoice(String url, int roleType) {

        MusicPlayer.load(url, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (roleType == 1) {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, blackRecordAnim, R.mipmap.record_black_4);
                } else {
                    Utils.stopRecordAnim(ChatReportActivity.this, playingIcon, whiteRecordAnim, R.mipmap.record_white_4_new);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player so audio stops with the screen, then cancels the sentence
        // list call if it was created.
        MusicPlayer.release();
        if (requestCall!=null){
            requestCall.cancel();
        }
    }
}
