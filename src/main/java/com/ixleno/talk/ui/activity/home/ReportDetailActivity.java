/*
 * Shows the evaluation report for one finished practice conversation, identified by the
 * "requestId" intent extra. initView sets up the title bar and chat list, then sends two separate
 * requests. One fills the sentence count, word count and total score. The other turns each
 * sentence record into a WebSocketInfo for ChatRecordAdapter, parsing the user's scoring JSON into
 * grammar corrections and an averaged pronunciation score. Tapping a row's voice icon moves the
 * shared playing animation to that icon and loads its audio through MusicPlayer, with this
 * activity as the prepared and completion listener, which starts playback and later releases the
 * player and resets the icon.
 */
package com.ixleno.talk.ui.activity.home;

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
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketHelper;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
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
import com.ixleno.talk.databinding.ActivityReportDetailBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as its own click listener and as the MediaPlayer prepared and completion listener, so
 * playVoice can pass this activity for both roles.
 */
public class ReportDetailActivity extends BaseActivity<ActivityReportDetailBinding> implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    ChatRecordAdapter adapter;
    String requestId;
    /**
     * Set from sumscore in the summary callback, even when the screen is already finishing.
     */
    String scoreText;
    List<Datas> sentenceList;
    /**
     * Built fresh from sentenceList on each successful sentence-list response and handed to the
     * adapter.
     */
    List<WebSocketInfo> infoList;
    /**
     * A single drawable shared by every row, so only one voice icon can animate at a time.
     */
    AnimationDrawable recordAnimation;
    /**
     * The icon whose clip was last started; stays null until the first row tap.
     */
    ImageView playingImage;

    @Override
    protected View createContentView() {
        binding = ActivityReportDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("评估报告");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Sent unchanged as "requestid" in both report requests below.
        requestId = getIntent().getStringExtra("requestId");
        //聊天记录动画集合
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatRecordAdapter(this);
        // Only onItemClick acts on this screen; the other callbacks pass the anonymous listener
        // itself, not the activity, to WebSocketHelper.
        adapter.setActionListener(new WebSocketListener() {

            @Override
            public void onStatus(int status, boolean isReady) {
                WebSocketHelper.notifyToggle(this, status, isReady);
            }

            @Override
            public void onError(int errorCode, String cause, String type) {
                WebSocketHelper.notifyError(this, errorCode, cause, type);
            }

            @Override
            public void onOpen(WebSocketInfo info) {
                WebSocketHelper.notifyStatus(this, info);
            }

            @Override
            public void onConnected() {
                WebSocketHelper.notifyStart(this);
            }

            @Override
            public void onClose(WebSocketInfo info) {
                WebSocketHelper.notifyMessage(this, info);
            }

            @Override
            public void onItemClick(View v, WebSocketInfo info) {
                // The shared drawable must be taken off the previously tapped icon, which is set
                // back to the record_black_4 image, before it moves to the new one.
                if (playingImage != null) {
                    Utils.stopRecordAnim(ReportDetailActivity.this, playingImage, recordAnimation, R.mipmap.record_black_4);
                }
                playingImage = (ImageView) v;
                // The newly tapped icon is also reset to its idle image before the animation is
                // started on it.
                Utils.stopRecordAnim(ReportDetailActivity.this, playingImage, recordAnimation, R.mipmap.record_black_4);
                Utils.startRecordAnim(ReportDetailActivity.this, playingImage, recordAnimation);
                playVoice(info.voiceUrl);
            }

            @Override
            public void onMessage(String text) {
                WebSocketHelper.notifyText(this, text);
            }

            @Override
            public void onItemState(View v, WebSocketInfo info, boolean isPlay) {
                WebSocketHelper.notifyItemState(this, v, info, isPlay);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // The two requests run independently, and neither callback relies on the other having
        // finished.
        loadScoreSummary();
        loadSentenceList();
        binding.titleBar.backButton.setOnClickListener(this);
        binding.sureTv.setOnClickListener(this);
    }

    //播放语音
    private void playVoice(String path) {
        // This activity is passed as both listeners: onPrepared starts the clip and onCompletion
        // cleans up after it.
        MusicPlayer.load(path, "music", this, this);
    }

    @Override
    public void onClick(View v) {
        // The back and confirm buttons both just close the screen, and every click is then
        // reported to the tracking helper.
        int id = v.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_sure_tv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    //获取报告汇总情况
    private void loadScoreSummary() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("requestid", requestId);
        // The command name and the requestid map are wrapped into the JSON body that is posted to
        // getScoreSummary.
        String commandJson = RequestParams.buildCommandJson("getScoreSummary", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), commandJson);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getScoreSummary(
                AppConfig.getAppName(), CommonParams.getToken(), requestBody), new ApiCallback() {
            // On either failure callback nothing is updated, so the summary views keep their
            // layout contents.
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Views are written only while the activity is not finishing, because the response
                // can arrive after the user has left.
                Data dataBean = (Data) responseBean.data;
                scoreText = StringUtils.valueOf(dataBean.sumscore);
                if (!isFinishing()) {
                    binding.sentenceNumTv.setText(StringUtils.valueOf(dataBean.sentencenum));
                    binding.wordNumTv.setText(StringUtils.valueOf(dataBean.wordnum));
                    binding.scoreTv.setText(scoreText);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //获取会话列表
    private void loadSentenceList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("requestid", requestId);
        String commandJson = RequestParams.buildCommandJson("getSentenceList", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), commandJson);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getSentenceList(
                AppConfig.getAppName(), CommonParams.getToken(), requestBody), new ApiCallback() {
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The data field is cast to a list of Datas, matching the list loader used for
                // this request.
                sentenceList = (List<Datas>) responseBean.data;
                infoList = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < sentenceList.size(); i++) {
                    WebSocketInfo info = new WebSocketInfo();
                    //处理AI回复消息
                    if (sentenceList.get(i).roleType.equals("assistant")) {
                        info.message = sentenceList.get(i).sentWords;
                        info.trans = sentenceList.get(i).translator;
                        info.voiceUrl = sentenceList.get(i).voiceUrl;
                        info.role = sentenceList.get(i).roleType;
                        info.requestId = requestId;
                        info.isLoading = false;
                    } else {
                        //处理用户发送的消息
                        info.requestId = requestId;
                        info.message = sentenceList.get(i).sentWords;
                        info.trans = sentenceList.get(i).translator;
                        info.role = sentenceList.get(i).roleType;
                        info.stJson = sentenceList.get(i).stJson;
                        info.voiceUrl = sentenceList.get(i).voiceUrl;
                        info.isLoading = false;
                        //处理描述异常情况
                        if (StringUtils.isEmpty(info.stJson)) {
                            info.isSpeak = "2";
                        } else {
                            info.grammarStatus = "ok";
                            info.isSpeak = "1";
                            //解析剩余情况
                            Data data = gson.fromJson(info.stJson, Data.class);
                            StringBuilder text = new StringBuilder();
                            StringBuilder corrected = new StringBuilder();
                            for (int j = 0; j < data.result.sentences.size(); j++) {
                                // 会话文本
                                text.append(data.result.sentences.get(j).sentence + " ");
                                // 语法修正
                                if (!StringUtils.isEmpty(data.result.sentences.get(j).grammar.corrected)) {
                                    info.grammarStatus = "error";
                                    corrected.append(data.result.sentences.get(j).grammar.corrected + " ");
                                } else {
                                    corrected.append(data.result.sentences.get(j).sentence + " ");
                                }
                            }
                            // grammarRight stays empty when no sentence had a correction, so only
                            // erroneous entries carry a corrected text.
                            if (info.grammarStatus.equals("ok")) {
                                info.grammarRight = "";
                            } else {
                                info.grammarRight = corrected.toString();
                            }
                            // The record's sentWords is replaced by the concatenated recognized
                            // sentences, each followed by a space.
                            info.message = text.toString();
                            // The word-level details of all sentences are flattened into one list
                            // that feeds the average below.
                            info.phonicList = new ArrayList<>();
                            for (int k = 0; k < data.result.sentences.size(); k++) {
                                info.phonicList.addAll(data.result.sentences.get(k).details);
                            }
                            //取平均值处理
                            int averageScore = 0;
                            for (int m = 0; m < info.phonicList.size(); m++) {
                                averageScore += Integer.parseInt(info.phonicList.get(m).pronunciation);
                            }
                            if (info.phonicList.size() > 0) {
                                info.pronunciation = averageScore / info.phonicList.size() + "";
                            } else {
                                // With no word details, the overall pronunciation value from the
                                // result is used as is.
                                info.pronunciation = data.result.pronunciation;
                            }
                        }
                    }

                    infoList.add(info);
                }
                // The adapter's whole list is replaced and redrawn at once, since the list is
                // built only after every entry is converted.
                adapter.setMessages(infoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a clip ends, the player is released and the last tapped icon goes back to its idle
        // image.
        MusicPlayer.release();
        Utils.stopRecordAnim(this, playingImage, recordAnimation, R.mipmap.record_black_4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is also released when the screen is destroyed, matching the cleanup
        // done after a clip completes.
        MusicPlayer.release();
    }
}
