/*
 * Runs a lookup-and-practice screen for one word or sentence. A dictionary request fills in the
 * translation, the phonetic line and the TTS audio URL, plays that audio at once, and then asks
 * the server whether the text is collected. Tapping the record button starts the microphone and
 * tapping it again stops it; the WAV file is then uploaded through recordTrans, whose callback
 * sends the returned text to the word or sentence evaluation endpoint, chosen by evalMode. The
 * evaluation result fills the score, progress and coloured phonetics views. Collection toggles
 * change only the local flag, and saveCollected sends the net change when another word is searched
 * or the screen is destroyed.
 */
package com.ixleno.talk.ui.activity.word;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.ErrorListener;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ReadBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.ReadWordStore;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VoiceRecorder;
import com.ixleno.talk.manager.WordBookManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.SpeakEvaAdapter;
import com.ixleno.talk.ui.dialog.EvaResultDialog;
import com.ixleno.talk.ui.dialog.LoadingDialog;
import com.ixleno.talk.utils.AliRecordTrans;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.oom.idealrecorder.IdealRecorder;

/**
 * 朗读功能
 */
public class ReadActivity extends BaseActivity<ReadBinding> implements View.OnClickListener {

    /**
     * Current lookup text; it decides evalMode and is the text sent to every request, and a failed
     * lookup can reset it to what wordText shows.
     */
    String word;
    String phoneticText;
    /**
     * Set from the dictionary response; it is auto-played, replayed by the play button, and passed
     * to addWordBook when a collection is saved.
     */
    String srcTtsUrl;
    String translation;
    /**
     * Toggle state for the play button; playAudio's completion listener clears it together with
     * isRecordPlaying.
     */
    boolean isWordPlaying;
    boolean isRecording;
    /**
     * isCollected is the star shown to the user, while wasCollected is the last state known from
     * or sent to the server; saveCollected compares the two.
     */
    boolean isCollected;
    boolean wasCollected;
    /**
     * Assigned each time recording starts; the same path is uploaded when recording stops and is
     * replayed by the play-record button, so it stays null until the first recording.
     */
    String recordPath;
    boolean isRecordPlaying;
    AnimationDrawable recordAnim;
    UserInfo userInfo;
    AliRecordTrans recordTrans;
    LoadingDialog loadingDialog;
    SpeakEvaAdapter phoneticAdapter;
    /**
     * Replaced in initView by the stored list; each search appends to it without removing
     * duplicates and saves the whole list again.
     */
    List<String> wordHistory = new ArrayList<>();
    /**
     * Server id of the collected entry, taken from checkCollected and needed by saveCollected to
     * remove it.
     */
    String wordId;
    /**
     * 1 for a single word and 2 for text containing a space; it selects the evaluation endpoint
     * and result layout, and is sent as the type in checkCollected.
     */
    int evalMode;

    @Override
    protected View createContentView() {
        binding = ReadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("查单词");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        // refreshEvalMode below calls word.contains, so this screen expects the intent to carry a
        // "word" extra.
        word = getIntent().getStringExtra("word");

        IdealRecorder.getInstance().init(this);
        recordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        userInfo = UserInfoStore.getInstance().getUserInfo();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setText("请稍等...");
        // Replaces the empty list from the field initializer, so later searches append to the
        // stored history.
        wordHistory = ReadWordStore.getInstance().getReadWords();
        // Starts the first lookup for the intent word, which then plays its audio and checks
        // whether it is collected.
        refreshEvalMode();

        //语音解析
        recordTrans = new AliRecordTrans(this, new WebSocketListener() {
            @Override
            public void onMessage(String text) {
                // The text from recordTrans is forwarded as the voiceurl of the evaluation
                // request; the loading dialog shown before the upload is dismissed by those
                // request callbacks.
                if (evalMode == 2) {
                    // 如果是句子，则评测句子
                    sendSentenceEval(text);
                } else {
                    // 调单词测评
                    sendWordEval(text);
                }
                // Called for every message from recordTrans, whether or not the evaluation request
                // later succeeds.
                Utils.readWordNum();
            }
        });

        binding.titleBar.backButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.collectView.setOnClickListener(this);
        binding.recordButton.setOnClickListener(this);
        binding.retryButton.setOnClickListener(this);
        binding.newWordButton.setOnClickListener(this);
        binding.playRecordButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv: { // 返回
                finish();
                break;
            }
            case R.id.m_collect_iv: { // 收藏
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    break;
                }
                if (StringUtils.isEmpty(word)) {
                    showToast("请收藏正确的单词!");
                    break;
                }
                // When charging is disabled the tap opens the charge screen and the star keeps its
                // state.
                if (ChargeManager.getInstance().isChargeEnabled()) {
                    // Only the local flag and the icon change here; the server is updated in
                    // saveCollected.
                    if (isCollected) {
                        isCollected = false;
                        binding.collectView.setImageResource(R.mipmap.icon_uncollect);
                    } else {
                        isCollected = true;
                        binding.collectView.setImageResource(R.mipmap.icon_collect);
                    }
                } else {
                    Utils.goCharge(this);
                }
                break;
            }
            // Leaves the screen exactly as the back button does, so onDestroy still saves any
            // pending collection change.
            case R.id.m_new_word_iv:
                finish();
                break;
            case R.id.m_play_iv: { // 播放单词
                if (StringUtils.isEmpty(word)) {
                    showToast("请输入正确的单词!");
                    break;
                }
                // Second tap stops playback by releasing the shared player and restoring the idle
                // icon; the first tap starts playAudio.
                if (isWordPlaying) {
                    isWordPlaying = false;
                    binding.playButton.setImageResource(R.mipmap.record_black_4);
                    AudioPlayer.release();
                } else {
                    isWordPlaying = true;
                    playAudio(srcTtsUrl, binding.playButton);
                }
                break;
            }
            // Unlike word playback there is no empty check here, so before any recording playAudio
            // receives a null path.
            case R.id.m_play_record_iv: // 播放录音
                if (isRecordPlaying) {
                    isRecordPlaying = false;
                    binding.playRecordButton.setImageResource(R.mipmap.record_black_4);
                    AudioPlayer.release();
                } else {
                    isRecordPlaying = true;
                    playAudio(recordPath, binding.playRecordButton);
                }
                break;
            case R.id.m_record_tv: { // 朗读录音

                // Checks run in order: login, microphone permission, remaining read count, then
                // the record toggle; the first failing check breaks out before any recording state
                // changes.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    break;
                }
                ArrayList<String> permissionNames = new ArrayList<>();
                ArrayList<String> permissionRequired = new ArrayList<>();

                // The two lists are parallel: the explanation at an index belongs to the
                // permission name at the same index.
                if (!PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    permissionNames.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    permissionRequired.add(Manifest.permission.RECORD_AUDIO);
                }

                if (permissionNames.size() > 0) {
                    Utils.goPermission(this, permissionNames, permissionRequired);
                    break;
                }

                //判断剩余次数
                if (!Utils.isCanReadWord()) {
                    showToast("指导次数已用完~");
                    Utils.goCharge(this);
                    break;
                }

                // Stop branch: the file is closed before the upload starts, and the loading dialog
                // stays up until an evaluation callback dismisses it.
                if (isRecording) {
                    isRecording = false;
                    binding.recordButton.setText("点击朗读");
                    binding.recordHintText.setText("点击朗读,助你掌握标准发音");
                    VoiceRecorder.getInstance().stopRecording();
                    loadingDialog.showDialog();
                    recordTrans.uploadFile(recordPath, "wav");
                } else {
                    isRecording = true;
                    binding.recordButton.setText("结束朗读");
                    binding.recordHintText.setText("点击结束朗读,评价发音");
                    // Releases MusicPlayer before the microphone starts.
                    MusicPlayer.release();
                    // Names the file by whole seconds, e.g. 12345678 ms becomes 12345 and gives
                    // "12345.wav" under the record directory, so two recordings started in the
                    // same second share one file.
                    recordPath = CommonConfig.getRecordPath() + (System.currentTimeMillis() / 1000) + ".wav";
                    VoiceRecorder.getInstance().startRecording(recordPath);
                }
                break;
            }
            case R.id.m_retry_iv: { //再次测试
                // Only hides the result panel; the score, phonetics and recordPath stay as they
                // were until the next evaluation.
                binding.resultLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.m_search_iv: { // 搜索
                String wordStr = binding.searchInput.getText().toString();
                if (StringUtils.isEmpty(wordStr)) {
                    showToast("输入查询单词为空!");
                    break;
                }
                // Flushes a pending star toggle while word, translation and srcTtsUrl still
                // describe the old word, so the collection applies to that word and not to the new
                // one.
                saveCollected();
                word = wordStr;
                binding.searchInput.setText("");
                wordHistory.add(word);
                ReadWordStore.getInstance().saveReadWords(wordHistory);
                // Posts on the "refresh" tag so RxBus subscribers can reload the word record list
                // after the history changes.
                RxBus.get().post("refresh", new CouponEntry("refresh_word_record"));
                refreshEvalMode();
                break;
            }
        }
        // Runs after every case, including those that break early for login, permission or empty
        // input.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");

    }

    /**
     * 关键字查询
     */
    private void refreshEvalMode() {
        // Hides any earlier evaluation before a new lookup, so no old result stays on screen next
        // to the new word.
        binding.resultLayout.setVisibility(View.GONE);
        // Any space makes it a sentence: "good morning" gives mode 2, "apple" gives mode 1.
        if (word.contains(" ")) {
            evalMode = 2;
        } else {
            evalMode = 1;
        }
        // The dictionary request also triggers checkCollected on success, so wordId and the
        // collection flags match the new word only after that chain completes.
        queryWordDict();
    }

    /**
     * Posts a "wordDict" command with the text and type "1"; on success it fills the audio,
     * translation and phonetic fields, and on failure it may restore word from the screen.
     */
    private void queryWordDict() {
        HashMap<String, Object> commandMap = new HashMap<>();
        commandMap.put("text", word);
        commandMap.put("type", "1");
        String dstBody = RequestParams.buildCommandJson("wordDict", commandMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dstBody);
        NetworkRequests.loadData(SpeakHttpManager.getApiService()
                .translateWord(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Skips all view updates when the response arrives after the activity has started
                // finishing.
                if (isFinishing()) return;
                Data data = (Data) response.data;
                //请求成功
                srcTtsUrl = data.src_tts;
                translation = data.dst;
                String dict = data.dict;
                phoneticText = "";
                // Marks playback as running before it starts, so the next play tap stops it
                // instead of starting a second one.
                isWordPlaying = true;
                playAudio(srcTtsUrl, binding.playButton);
                // Shows trans when present and falls back to dst.
                binding.transText.setText(StringUtils.isEmpty(data.trans) ? data.dst : data.trans);
                if (!StringUtils.isEmpty(dict)) {
                    SpeakEvaInfo evaInfo = new Gson().fromJson(dict, SpeakEvaInfo.class);
                    StringBuilder phoneticBuilder = new StringBuilder();
                    // Each symbol contributes ph_new, or ph_en when ph_new is empty, joined by
                    // spaces inside slashes: a first symbol with empty ph_new and ph_en "x" plus a
                    // second with ph_new "y" gives "/x y/". With no symbols the line stays empty.
                    if (evaInfo.word_result.simple_means.symbols.size() > 0) {
                        phoneticBuilder.append("/");
                        for (int i = 0; i < evaInfo.word_result.simple_means.symbols.size(); i++) {
                            if (i > 0) {
                                phoneticBuilder.append(" ");
                            }
                            if (StringUtils.isEmpty(evaInfo.word_result.simple_means.symbols.get(i).ph_new)) {
                                phoneticBuilder.append(evaInfo.word_result.simple_means.symbols.get(i).ph_en);
                            } else {
                                phoneticBuilder.append(evaInfo.word_result.simple_means.symbols.get(i).ph_new);
                            }
                        }
                        phoneticBuilder.append("/");
                    }
                    phoneticText = phoneticBuilder.toString();
                }
                binding.phoneticView.setText(phoneticText);
                binding.wordText.setText(word);
                checkCollected();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isFinishing()) return;
                showToast(errorMsg);
                // Puts word back to the text still on screen, so later evaluations and collections
                // use the last word that loaded; the failed text stays in wordHistory.
                word = binding.wordText.getText().toString();
            }

            @Override
            public void onDefeat(String statusCode, String resultMsg) {
                // Only this exact status and message pair restores word; any other rejection shows
                // the message and leaves word set to the rejected text.
                if (statusCode.equals("400") && resultMsg.equals("单词输入错误，翻译失败")) {
                    showToast("请输入正确的单词!");
                    word = binding.wordText.getText().toString();
                } else {
                    showToast(resultMsg);
                }
            }
        });
    }

    /**
     * 检查是否已经收藏
     */
    private void checkCollected() {
        HashMap<String, Object> commandMap = new HashMap<>();
        commandMap.put("word", word);
        // Sends evalMode as a string, "1" for a word and "2" for a sentence.
        commandMap.put("type", evalMode + "");
        String dstBody = RequestParams.buildCommandJson("checkCollected", commandMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dstBody);
        NetworkRequests.loadData(SpeakHttpManager.getApiService()
                .checkCollected(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                if (isFinishing()) return;
                Data data = (Data) response.data;
                // Both flags start out equal, so saveCollected sends nothing unless the user toggles
                // the star after this point.
                isCollected = wasCollected = data.iscollected;
                wordId = data.wordId;
                if (!isFinishing()) {
                    if (isCollected) {
                        binding.collectView.setImageResource(R.mipmap.icon_collect);
                    } else {
                        binding.collectView.setImageResource(R.mipmap.icon_uncollect);
                    }
                }
            }

            // On failure both flags keep the equal values saveCollected left, and wordId keeps its
            // previous value.
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onDefeat(String statusCode, String resultMsg) {

            }
        });
    }

    /**
     * Starts the button animation, begins playback once the player is prepared, and on completion
     * resets both play flags and shows record_black_4 on the given button.
     */
    private void playAudio(String url, ImageView imageView) {
        Utils.startRecordAnim(this, imageView, recordAnim);
        AudioPlayer.play(url, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Both flags are cleared whichever button started playback, because one shared
                // AudioPlayer plays either the word or the recording.
                isWordPlaying = isRecordPlaying = false;
                Utils.stopRecordAnim(ReadActivity.this, imageView, recordAnim, R.mipmap.record_black_4);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Saves the collection before anything is released; a recording still running is stopped
        // without being uploaded or evaluated.
        saveCollected();
        if (isRecording) {
            isRecording = false;
            VoiceRecorder.getInstance().stopRecording();
        }
        AudioPlayer.release();
        super.onDestroy();
    }

    /**
     * Collection changes are sent on leaving and before another word is searched, as the net
     * difference from the server state. Toggling twice sends nothing. Removal needs the wordId
     * from checkCollected; adding uses the current word, translation and TTS URL.
     */
    private void saveCollected() {
        // Removal uses wordId from the last checkCollected; the callback is null, so the outcome
        // is not shown to the user.
        if (wasCollected && !isCollected) {
            WordBookManager.getInstance().removeWord(wordId, null);
        }
        if (!wasCollected && isCollected) {
            WordBookManager.getInstance().addWordBook(word, translation, srcTtsUrl, null);
        }
        // Syncs the flags so a second call without a new toggle sends nothing.
        wasCollected = isCollected;
    }

    /**
     * 展示评测结果
     */
    @SuppressLint("SetTextI18n")
    private void showEvaluation(Data responseBean) {
        // In mode 1 the score is the response's pronunciation value; in mode 2 it is the integer
        // average over the words, e.g. 90, 75 and 80 give 245 / 3 = 81.
        int score = 0;
        if (evalMode == 1) {
            score = Integer.parseInt(responseBean.pronunciation);
            // Wrapped in Html.fromHtml so the font tags from formatPhonetic show low-scoring
            // phonetics in red.
            binding.phoneticView.setText(Html.fromHtml("/" + formatPhonetic(responseBean.phoneticlist) + "/"));
            binding.multiWordLayout.setVisibility(View.GONE);
            binding.singleWordLayout.setVisibility(View.VISIBLE);
            phoneticAdapter = new SpeakEvaAdapter(this);
            phoneticAdapter.setMode(2);
            phoneticAdapter.setEvaInfos(responseBean.phoneticlist);
            binding.phoneticRecycler.setAdapter(phoneticAdapter);
        } else {
            int totalScore = 0;
            for (int i = 0; i < responseBean.wordresponselist.size(); i++) {
                totalScore += Integer.parseInt(responseBean.wordresponselist.get(i).pronunciation);
            }
            score = totalScore / responseBean.wordresponselist.size();
            binding.multiWordLayout.setVisibility(View.VISIBLE);
            binding.singleWordLayout.setVisibility(View.GONE);
            StringBuilder phoneticBuilder = new StringBuilder();
            if (responseBean.wordresponselist.size() > 0) {
                for (int i = 0; i < responseBean.wordresponselist.size(); i++) {
                    if (i > 0) {
                        phoneticBuilder.append(" ");
                    }
                    phoneticBuilder.append(formatPhonetic(responseBean.wordresponselist.get(i).phoneticlist));
                }
            }
            phoneticText = phoneticBuilder.toString();
            binding.phoneticView.setText(Html.fromHtml("/" + phoneticText + "/"));
            // Makes the sentence text clickable per phonetic, so tapping a flagged part opens its
            // detail dialog.
            setPhoneticClickable(binding.wordText, responseBean.wordresponselist);
        }
        binding.resultLayout.setVisibility(View.VISIBLE);
        // Bands: exactly 100, 80 to 99, 60 to 79, and anything below 60; for example 81 shows
        // "接近完美".
        if (score == 100) {
            binding.scoreText.setText("发音完美");
        } else if (score > 79) {
            binding.scoreText.setText("接近完美");
        } else if (score > 59) {
            binding.scoreText.setText("发音正确");
        } else {
            binding.scoreText.setText("有待提高");
        }
        // The same score drives the percentage text and the progress bar, so it is expected to lie
        // between 0 and 100.
        binding.similarityText.setText("你的发音与母语者有" + score + "%的相似度");
        binding.scoreProgress.setProgress(score);
    }

    /**
     * 后端返回的音标组装
     */
    public static String formatPhonetic(List<SpeakEvaInfo> speakEvaInfos) {
        StringBuilder phoneticBuilder = new StringBuilder();
        for (int i = 0; i < speakEvaInfos.size(); i++) {
            if (i > 0) {
                phoneticBuilder.append(" ");
            }
            // A score below 85 wraps the phonetic in a red font tag with a trailing space inside
            // it: scores 90 and 70 for "p" and "q" give "p <font color='#FF6464'>q </font>". The
            // score string must parse as an integer.
            if (Integer.parseInt(speakEvaInfos.get(i).score) < 85) {
                phoneticBuilder.append("<font color='#FF6464'>" + speakEvaInfos.get(i).phonetic + " " + "</font>");
            } else {
                phoneticBuilder.append(speakEvaInfos.get(i).phonetic);
            }
        }
        return phoneticBuilder.toString();
    }

    /**
     * 音标错误提示
     */
    private void setPhoneticClickable(TextView phoneticView, List<SpeakEvaInfo> evaInfos) {
        Utils.getEachPhonetic(phoneticView, evaInfos, new ErrorListener() {
            @Override
            public void onError(String str, int index) {
                // The index from the listener selects the matching SpeakEvaInfo from the list that
                // was passed in, so the dialog shows that item's result.
                setPhoneticClickable(phoneticView, evaInfos);
                EvaResultDialog evaResultDialog = new EvaResultDialog(ReadActivity.this);
                evaResultDialog.setWord(str);
                evaResultDialog.setEvaInfo(evaInfos.get(index));
                evaResultDialog.show();
            }
        });
    }

    /**
     * 单词测评
     */
    private void sendWordEval(String url) {
        // Posts a "wordEval" command with the current word and the uploaded audio text; every
        // callback dismisses the loading dialog that the record stop branch opened.
        HashMap<String, Object> commandMap = new HashMap<>();
        commandMap.put("text", word);
        commandMap.put("voiceurl", url);
        String dstBody = RequestParams.buildCommandJson("wordEval", commandMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dstBody);
        NetworkRequests.loadData(SpeakHttpManager.getApiService()
                .wordEval(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                Data data = (Data) response.data;
                loadingDialog.dismiss();
                showEvaluation(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                showToast("解析失败，请重试");
            }

            @Override
            public void onDefeat(String statusCode, String resultMsg) {
                loadingDialog.dismiss();
                showToast(resultMsg);
                // Only this exact message opens the charge screen; other rejections only show a
                // toast.
                if (resultMsg.equals("免费次数已用完")) {
                    Utils.goCharge(ReadActivity.this);
                }
            }
        });
    }

    /**
     * 句子测评
     */
    private void sendSentenceEval(String url) {
        // Same flow as sendWordEval but uses the "sentEval" command and endpoint, whose response
        // carries wordresponselist for the sentence branch of showEvaluation.
        HashMap<String, Object> commandMap = new HashMap<>();
        commandMap.put("text", word);
        commandMap.put("voiceurl", url);
        String dstBody = RequestParams.buildCommandJson("sentEval", commandMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dstBody);
        NetworkRequests.loadData(SpeakHttpManager.getApiService()
                .sentenceEval(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                Data data = (Data) response.data;
                //请求成功
                loadingDialog.dismiss();
                showEvaluation(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                showToast("解析失败，请重试");
            }

            @Override
            public void onDefeat(String statusCode, String resultMsg) {
                loadingDialog.dismiss();
                showToast(resultMsg);
                if (resultMsg.equals("免费次数已用完")) {
                    Utils.goCharge(ReadActivity.this);
                }
            }
        });
    }

}
