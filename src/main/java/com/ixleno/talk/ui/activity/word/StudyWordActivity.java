/*
 * Runs a word-study page that fetches a word list from the server and shows one word at a time.
 * The "status" extra picks either a study plan or a review plan. Each loaded word is also kept in
 * studyMap, keyed by its word text, with a studyStatus that moves from "0" (loaded) to "1" (shown)
 * to "2" (being submitted). Clicks move currentIndex and call showStudyState, which draws either
 * the current word or the finished layout. Reaching studyOver, and later onDestroy, calls
 * submitStudy, which sends the ids of shown words up to currentWordNo and sets them back to "1" if
 * the request fails.
 */
package com.ixleno.talk.ui.activity.word;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import core.log.util.Logger;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.StudyWordBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.manager.StudyWordManager;
import com.ixleno.talk.manager.WordBookManager;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyWordActivity extends BaseActivity<StudyWordBinding> implements View.OnClickListener {

    /**
     * Picks the loader in initView: "study" calls loadStudyPlan and any other value calls
     * loadReviewPlan. The extra must be present, because equals is called on it directly.
     */
    String status;
    String planId;
    /**
     * Used only by loadReviewPlan, which parses it with Integer.parseInt as the index to resume
     * at.
     */
    String studyNumToday;
    /**
     * Replaced in initView by the map StudyWordManager returns, and written back with saveMap.
     * Because entries are keyed by word text, two loaded items with the same text share one entry
     * and the later one wins.
     */
    HashMap<String, Datas> studyMap = new HashMap<>();
    AnimationDrawable recordAnimation;
    /**
     * Index into wordList of the word shown; showStudyState reads wordList at this index whenever
     * it renders "studying".
     */
    int currentIndex;
    String studyState;//studying  studyOver  studyError
    List<Datas> wordList = new ArrayList<>();
    String currentWordId;
    /**
     * Highest wordNo displayed so far; it only grows, is stored under the "wordNo" preference key,
     * and is the upper bound on which words submitStudy may send.
     */
    int currentWordNo;//当前单词进度
    boolean isCollected;
    String currentWord; //当前单词
    /**
     * After a load, this is the same Datas object held by wordList and by studyMap, so changes to
     * studyStatus, collected or voiceUrl through it show up in both.
     */
    Datas currentData;

    @Override
    protected View createContentView() {
        binding = StudyWordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Reads the launch extras, wires every clickable view to onClick, takes the shared map and
        // starts the matching request; nothing is drawn until that request returns.
        Utils.setStatusBar(this, binding.titleBar);
        status = getIntent().getStringExtra("status");
        planId = getIntent().getStringExtra("planId");
        studyNumToday = getIntent().getStringExtra("studyNumToday");
        binding.backIv.setOnClickListener(this);
        binding.joinButton.setOnClickListener(this);
        binding.leftBtn.setOnClickListener(this);
        binding.rightBtn.setOnClickListener(this);
        binding.playLayout.setOnClickListener(this);
        LogUtils.saveLogFile("进入背诵页:  planId==" + planId + "  studyNumToday==" + studyNumToday);
        // From here on every put goes into the map taken from StudyWordManager, which saveMap and
        // saveAndFinish work on.
        studyMap = StudyWordManager.getInstance().getMap();
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        setTitleText("单词背诵");
        LogUtils.saveLogFile("进入背诵页  studyMap:  size==" + studyMap.size());
        for (String key : studyMap.keySet()) {
            LogUtils.saveLogFile("进入背诵页  studyMap:  key==" + key + "  data==" + JsonUtils.toDataString(studyMap.get(key)));
        }
        if (status.equals("study")) {
            loadStudyPlan();
        } else {
            loadReviewPlan();
        }
    }

    /**
     * Stores the new state, then either draws the word at currentIndex (which must be a valid
     * index) or switches to the finished layout. Navigation, both loaders and the finished-layout
     * restart all call it.
     */
    private void showStudyState(String studyStateStr) {
        studyState = studyStateStr;
        //studying  studyOver studyError
        if ("studying".equals(studyState)) {
            binding.joinButton.setVisibility(View.VISIBLE);
            currentData = wordList.get(currentIndex);
            // The first display turns "0" into "1", the value submitStudy looks for. A "2"
            // (submission in progress) is left as it is, so the same word is not queued twice.
            if ("0".equals(currentData.studyStatus)) {
                currentData.studyStatus = "1";
            }
            currentWord = currentData.word;
            binding.wordText.setText(currentWord);
            binding.pronunciationText.setText(currentData.ukPronunciation);
            binding.explanationText.setText(currentData.explanation);
            // Moves the progress mark forward only. With currentWordNo 12, going back to word 10
            // keeps 12; moving on to word 13 sets 13 and stores it.
            if (Integer.parseInt(currentData.wordNo) > currentWordNo) {
                currentWordNo = Integer.parseInt(currentData.wordNo);
                SPUtils.put("wordNo", currentWordNo);
            }
            isCollected = currentData.collected;
            // The button style follows the word's collected flag, so each word shows its own
            // word-book state as you move through the list.
            if (isCollected) {
                binding.joinButton.setBgColor(ContextCompat.getColor(this, R.color.white));
                binding.joinButton.setContentColor(ContextCompat.getColor(this, R.color.title_color));
                binding.joinButton.setText("取消生词本");
            } else {
                binding.joinButton.setStartColor(Color.parseColor("#2870FF"));
                binding.joinButton.setEndColor(Color.parseColor("#69CDFB"));
                binding.joinButton.setContentColor(ContextCompat.getColor(this, R.color.white));
                binding.joinButton.setText("加入生词本");
            }
            // The id sent by the word-book add and remove calls in onClick.
            currentWordId = currentData.id;
        } else if ("studyOver".equals(studyState) || "studyError".equals(studyState)) {
            if(wordList==null){

            }else {
                wordList.size();
            }
            // Both end states share this layout; the left button becomes the restart action and
            // the right button closes the page.
            binding.playLayout.setVisibility(View.INVISIBLE);
            binding.wordText.setText("--");
            binding.doneLayout.setVisibility(View.GONE);
            binding.finishLayout.setVisibility(View.VISIBLE);
            binding.leftBtn.setText("再学一次");
            binding.rightBtn.setText("返回");
            binding.joinButton.setVisibility(View.GONE);
            // Only studyOver submits here; studyError comes from an empty or rejected review list
            // and sends nothing.
            if ("studyOver".equals(studyState)) {
                submitStudy();
            }
        }
    }


    /**
     * Writes the current word's object back under its text before closing. An empty currentWord
     * means no word was ever shown, so nothing is put. Closing then leads to onDestroy, which
     * submits.
     */
    private void saveAndFinish() {
        if (!StringUtils.isEmpty(currentWord)) {
            studyMap.put(currentWord, currentData);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    public void onClick(View view) {
        // Every path reports the click to GravityEngineAutoTrackHelper exactly once. Early returns
        // call it themselves; break paths reach the call after the switch.
        switch (view.getId()) {
            case R.id.m_left_tv:
                // Clicks within 500 ms of the last one are dropped with a toast, so a quick double
                // tap cannot skip a word.
                if (Utils.isFastDoubleClick(500)) {
                    showToast("请好好学习，不要快速点击!");
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // An empty state means no load has finished yet, so there is nothing to move
                // between.
                if (StringUtils.isEmpty(studyState)) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // From the finished layout, this button restarts the same list from the first word
                // and restores the navigation layout before showing it. With no words loaded it
                // closes the page.
                if ("studyOver".equals(studyState)) {//从学完状态转换为背诵状态
                    if (wordList.isEmpty()) {
                        finish();
                        break;
                    }
                    currentIndex = 0;
                    binding.doneLayout.setVisibility(View.VISIBLE);
                    binding.finishLayout.setVisibility(View.GONE);
                    binding.leftBtn.setText("上一个");
                    binding.rightBtn.setText("下一个");
                    binding.playLayout.setVisibility(View.VISIBLE);
                    showStudyState("studying");
                } else {
                    // Previous-word action. The first word only shows a toast and the index stays
                    // put.
                    if (currentIndex == 0) {
                        showToast("当前已是第一个单词");
                    } else {
                        currentIndex--;
                        // currentWord and currentData still point at the word being left, because
                        // showStudyState has not yet run for the new index, so this saves the old
                        // word.
                        studyMap.put(currentWord, currentData);
                        LogUtils.saveLogFile("上一个:  wordStr==" + currentWord + "   data==" + JsonUtils.gson.toJson(currentData));
                        showStudyState("studying");
                    }
                }
                break;
            case R.id.m_right_tv:
                if (Utils.isFastDoubleClick(500)) {
                    showToast("请好好学习，不要快速点击!");
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                if (StringUtils.isEmpty(studyState)) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // In either end state the right button simply closes the page; onDestroy then
                // handles any pending submit.
                if ("studyOver".equals(studyState) || "studyError".equals(studyState)) {
                    finish();
                } else {
                    // At the last word, the right button moves to studyOver, which submits, rather
                    // than past the end of the list.
                    if (currentIndex == wordList.size() - 1) {
                        showStudyState("studyOver");
                    } else {
                        currentIndex++;
                        LogUtils.saveLogFile("下一个:  wordStr==" + currentWord + "   data==" + JsonUtils.gson.toJson(currentData));
                        // As with the previous-word action, this stores the word being left before
                        // showStudyState switches currentData.
                        studyMap.put(currentWord, currentData);
                        showStudyState("studying");
                    }
                }
                break;
            case R.id.m_play_ll:
                if (Utils.isFastDoubleClick(500)) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // An empty voiceUrl means no audio file has been recorded for this word yet.
                if (StringUtils.isEmpty(currentData.voiceUrl)) {
                    // No cached audio yet: synthesize it first, then play
                    SpeechEvalManager.getInstance().voiceTranslate(currentWord, "Abby", 0, new WebSocketListener() {

                        @Override
                        public void onError(int voiceType, String filePath, String message) {
                            // The returned path is stored on the word and the map saved before
                            // voiceType is checked. A voiceType of 0 plays the file; any other
                            // value only shows a toast.
                            currentData.voiceUrl = filePath;
                            StudyWordManager.getInstance().saveMap(studyMap);
                            if (voiceType == 0) {
                                playWordVoice(filePath);
                            } else {
                                showToast("音频合成异常!");
                            }
                        }
                    });
                } else {
                    playWordVoice(currentData.voiceUrl);
                }
                break;
            case R.id.m_join_tv:
                if (Utils.isFastDoubleClick(500)) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                // Both branches change isCollected, currentData.collected and the button only in
                // the success callback. A failure shows the server message and leaves the word's
                // state unchanged.
                if (isCollected) {
                    showDialog("请求中...");
                    WordBookManager.getInstance().removeWordDetail(currentWordId, new WordBookManager.WordCallback() {

                        @Override
                        public void onWordDetailRemoved() {
                            dismissDialog();
                            isCollected = false;
                            currentData.collected = false;
                            binding.joinButton.setStartColor(Color.parseColor("#2870FF"));
                            binding.joinButton.setEndColor(Color.parseColor("#69CDFB"));
                            binding.joinButton.setContentColor(ContextCompat.getColor(StudyWordActivity.this, R.color.white));
                            binding.joinButton.setText("加入生词本");
                        }

                        @Override
                        public void onWordDetailFailed(String message) {
                            dismissDialog();
                            showToast(message);
                        }

                    });
                } else {
                    showDialog("请求中...");
                    WordBookManager.getInstance().addWordDetail(currentWordId, new WordBookManager.WordCallback() {

                        @Override
                        public void onWordDetailAdded() {
                            dismissDialog();
                            isCollected = true;
                            currentData.collected = true;
                            binding.joinButton.setBgColor(ContextCompat.getColor(StudyWordActivity.this, R.color.white));
                            binding.joinButton.setContentColor(ContextCompat.getColor(StudyWordActivity.this, R.color.title_color));
                            binding.joinButton.setText("取消生词本");
                        }

                        @Override
                        public void onWordDetailFailed(String message) {
                            dismissDialog();
                            showToast(message);
                        }

                    });
                }
                break;
            case R.id.m_back_iv:
                // The top-left icon behaves like the system back action.
                saveAndFinish();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    /**
     * Starts the speaking animation, then has MusicPlayer load the path. Playback begins once the
     * player is prepared, and on completion the player is released and the animation stops on its
     * still frame.
     */
    private void playWordVoice(String path) {
        Utils.startRecordAnim(StudyWordActivity.this, binding.recordView, recordAnimation);
        MusicPlayer.load(path, "music", new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MusicPlayer.release();
                        Utils.stopRecordAnim(StudyWordActivity.this, binding.recordView, recordAnimation, R.mipmap.record_black_4);
                    }
                }
        );

    }

    /**
     * Posts a startPlan command holding the plan id, along with the app name and user token, and
     * fills wordList from the response.
     */
    private void loadStudyPlan() {
        showDialog("请稍等");
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("id", planId);
        String jsonStr = RequestParams.buildCommandJson("startPlan", formBody);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().startPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A response that comes back after the page started closing is ignored, so it
                // cannot draw on a closing screen.
                if (isFinishing()) {
                    return;
                }
                wordList = (List<Datas>) responseBean.data;
                LogUtils.saveLogFile("startPlan:  size==" + wordList.size());
                for (int i = 0; i < wordList.size(); i++) {
                    LogUtils.saveLogFile("startPlan:  items==" + JsonUtils.toDataString(wordList.get(i)));
                    // A study plan always restarts every word at "0" and overwrites any map entry
                    // with the same text. Unlike review, no earlier status is kept.
                    wordList.get(i).studyStatus = "0";
                    studyMap.put(wordList.get(i).word, wordList.get(i));
                }
                currentIndex = 0;
                dismissDialog();
                // currentIndex was just set to 0, so this only tests whether the list is
                // non-empty.
                if (currentIndex < wordList.size()) {
                    // Seeds the progress mark with the first word's number, so showing that word
                    // does not rewrite the stored preference.
                    currentWordNo = Integer.parseInt(wordList.get(currentIndex).wordNo);
                    showStudyState("studying");
                } else {
                    binding.doneLayout.setVisibility(View.VISIBLE);
                    binding.finishLayout.setVisibility(View.GONE);
                    binding.leftBtn.setText("上一个");
                    binding.rightBtn.setText("下一个");
                    binding.playLayout.setVisibility(View.VISIBLE);
                    showStudyState("studyOver");
                }
            }

            @Override
            public void onDefeat(String code, String message) {
                dismissDialog();
                // Only code SL-200400 with one of two exact messages ends in studyOver; any other
                // refusal just closes the dialog and leaves the page blank.
                if (code.equals("SL-200400")) {
                    if (message.equals("您已学完所有单词")) {
                        showStudyState("studyOver");
                    } else if (message.equals("您已学完该字典的所有单词")) {
                        showStudyState("studyOver");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
                // A transport failure is only logged, and studyState stays empty, so the
                // navigation buttons do nothing.
                Logger.error("SpeakHttpManager:   " + message);
            }
        });
    }

    /**
     * Same request shape as loadStudyPlan but with the reviewPlan command, and it resumes part-way
     * through the list instead of at the start.
     */
    private void loadReviewPlan() {
        showDialog("请稍等");
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("id", planId);
        String jsonStr = RequestParams.buildCommandJson("reviewPlan", formBody);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().reviewPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (isFinishing()) {
                    return;
                }
                wordList = (List<Datas>) responseBean.data;
                LogUtils.saveLogFile("reviewPlan:  size==" + wordList.size());
                for (int i = 0; i < wordList.size(); i++) {
                    LogUtils.saveLogFile("reviewPlan:  items==" + JsonUtils.toDataString(wordList.get(i)));
                    // Review entries are looked up by word text. A word that already has a non-empty
                    // status in studyMap keeps it. Any other word starts at "0" and is stored
                    // under its word text.
                    if (studyMap != null && studyMap.get(wordList.get(i).word) != null) {
                        if (!StringUtils.isEmpty(studyMap.get(wordList.get(i).word).studyStatus)) {
                            wordList.get(i).studyStatus = studyMap.get(wordList.get(i).word).studyStatus;
                        } else {
                            wordList.get(i).studyStatus = "0";
                        }
                        // The map entry is replaced by the newly fetched object, which carries the
                        // kept status, so wordList and studyMap share one object again.
                        studyMap.put(wordList.get(i).word, wordList.get(i));
                        LogUtils.saveLogFile("reviewPlan:  studyStatus==" + wordList.get(i).studyStatus);
                    } else {
                        wordList.get(i).studyStatus = "0";
                        studyMap.put(wordList.get(i).word, wordList.get(i));
                    }
                }
                // Review resumes at the index given by studyNumToday, so that extra must be a
                // parseable integer. An index past the end of the list falls back to the first
                // word; an empty list shows the finished layout (studyError).
                currentIndex = Integer.parseInt(studyNumToday);
                dismissDialog();
                if (currentIndex < wordList.size()) {
                    // For example, studyNumToday "2" with five words opens at the third word and
                    // seeds currentWordNo with its wordNo.
                    currentWordNo = Integer.parseInt(wordList.get(currentIndex).wordNo);
                    showStudyState("studying");
                } else {
                    // For example, studyNumToday "5" with three words restarts at index 0, while
                    // zero words leads to studyError.
                    currentIndex = 0;
                    binding.doneLayout.setVisibility(View.VISIBLE);
                    binding.finishLayout.setVisibility(View.GONE);
                    binding.leftBtn.setText("上一个");
                    binding.rightBtn.setText("下一个");
                    binding.playLayout.setVisibility(View.VISIBLE);
                    showStudyState(wordList.isEmpty() ? "studyError" : "studying");
                }
            }

            @Override
            public void onDefeat(String code, String message) {
                dismissDialog();
                if (code.equals("SL-200400")) {
                    if (message.equals("您已学完所有单词") || message.equals("您已学完该字典的所有单词")) {
                        // Review refusals end in studyError rather than studyOver, so this path
                        // never calls submitStudy.
                        studyState = "studyError";
                        showStudyState("studyError");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /**
     * Collects the ids of shown words that are not yet sent, marks them "2", saves the map and
     * posts one submitStudy request holding the plan id and the id list. It runs on reaching
     * studyOver and again on destroy.
     */
    private void submitStudy() {
        List<String> wordIds = new ArrayList<>();
        LogUtils.saveLogFile("submitStudy:  wordNo=="+currentWordNo);
        LogUtils.saveLogFile("submitStudy  size: " + wordList.size());
        try {
            LogUtils.saveLogFile("submitStudy  studyMap:  size==" + studyMap.size());
            for (String key : studyMap.keySet()) {
                LogUtils.saveLogFile("studyMap:  key==" + key + "  data==" + JsonUtils.toDataString(studyMap.get(key)));
            }
            for (int i = 0; i < wordList.size(); i++) {
                LogUtils.saveLogFile("submitStudy  wordNo: " + wordList.get(i).wordNo );
                // A word qualifies only if its wordNo is at or below the furthest wordNo reached
                // and its map entry is still "1". For example, with currentWordNo 12 and words 10
                // to 15 loaded, only 10, 11 and 12 can be sent. Marking each one "2" means a later
                // call, such as the one in onDestroy after studyOver has already submitted, finds
                // nothing left and sends no duplicate request. A failed request sets them back to
                // "1", so a later call sends them again.
                if(Integer.parseInt(wordList.get(i).wordNo)<=currentWordNo) {
                    Datas data = studyMap.get(wordList.get(i).word);
                    LogUtils.saveLogFile("submitStudy  data: " + JsonUtils.toDataString(data));
                    if (data != null && "1".equals(data.studyStatus)) {
                        wordIds.add(wordList.get(i).id);
                        data.studyStatus = "2";
                        studyMap.put(wordList.get(i).word, data);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.saveLogFile("submitStudy  Exception: " + e.getMessage());
        }
        LogUtils.saveLogFile("wordIds==" + wordIds.size());
        // With nothing to send, neither the map is saved nor a request made.
        if (wordIds.size() == 0) {
            return;
        }
        LogUtils.saveLogFile("submitStudy:  planId==" + planId + "  wordIds==" + wordIds);
        // The map is saved before the request so the "2" marks last even if the page is gone when
        // the reply comes back.
        StudyWordManager.getInstance().saveMap(studyMap);
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("planid", planId);
        formBody.put("wordids", wordIds);
        String jsonStr = RequestParams.buildCommandJson("submitStudy", formBody);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        NetworkRequests.requestString(SpeakHttpManager.getApiService().submitStudy(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                LogUtils.saveLogFile("submitStudy  onSuccess");
                // Posts a "refresh_study_plan" event on the "refresh" tag so subscribers can
                // reload the plan.
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
            }

            @Override
            public void onDefeat(String code, String message) {
                restoreStudyStatus(wordIds);
            }

            @Override
            public void onFailure(String message) {
                restoreStudyStatus(wordIds);
            }
        });
    }

    /**
     * Finds each sent word through its text in studyMap, sets its status back to "1" and saves the
     * map, so the next submitStudy sends it again.
     */
    private void restoreStudyStatus(List<String> wordIds) {
        for (Datas item : wordList) {
            Datas data = studyMap.get(item.word);
            // Matching is by id against the sent list. Words of wordList that were not in this
            // request keep their current status.
            if (data != null && wordIds.contains(item.id)) {
                data.studyStatus = "1";
            }
        }
        StudyWordManager.getInstance().saveMap(studyMap);
    }

    @Override
    protected void onDestroy() {
        // Runs the submit on every teardown, whether the page closed through back, the icon or the
        // finished layout, before the base class cleans up.
        submitStudy();
        super.onDestroy();
    }
}
