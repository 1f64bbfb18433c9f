/*
 * Runs a sentence-by-sentence read-along practice screen. The text from the intent extra
 * "sentence" is split on newlines, and sentences are revealed one at a time into a wheel list.
 * Revealing a sentence starts a translation request; its response fills in the translation and
 * reference-audio URL, scrolls the wheel to that sentence and plays the audio. Holding the record
 * button evaluates the user's speech for the current sentence, stores the result per index and
 * renders it through updateStatusView, which can then reveal the next sentence. The fields
 * currentIndex, currentSentence and currentData are shared by the wheel listeners, the record
 * callback and nextSentence, and a handler message scrolls the wheel to currentIndex after a
 * delay.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityFollowReadBinding;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.EvaInfo;
import com.ixleno.talk.network.bean.FollowReadInfo;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.HelpDialog;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.wheelview.WheelChangedListener;
import com.ixleno.talk.widget.wheelview.WheelScrollListener;
import com.ixleno.talk.widget.wheelview.WheelView;
import com.ixleno.talk.widget.wheelview.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowReadActivity extends BaseActivity<ActivityFollowReadBinding> implements View.OnClickListener {
    /**
     * TIME is the Message.what code for the wheel-sync message, not a duration; each delay is
     * passed separately when the message is sent.
     */
    private static final int TIME = 1000;
    private int selectedTextSize = 16;
    private int normalTextSize = 16;

    String fullText;
    /**
     * sentences holds every line, while sentenceInfos holds only the revealed prefix, so entry i
     * of sentenceInfos always matches sentences[i] and its size is the count of revealed
     * sentences.
     */
    String[] sentences;
    List<FollowReadInfo> sentenceInfos;
    Data currentData;
    /**
     * Both maps are keyed by sentence index; a missing key means that sentence has no stored
     * evaluation or recording yet.
     */
    HashMap<Integer, Data> evaluations;
    HashMap<Integer, String> recordFileNames;
    String currentSentence;
    int currentIndex;
    String status; // prepare or read
    boolean isPlaying = false;
    String recordFileName;
    ReadSentenceAdapter adapter;

    /**
     * Sets currentIndex at once but scrolls the wheel 200 ms later; each queued message scrolls to
     * whatever currentIndex holds when it runs, not to i.
     */
    private void scheduleSelect(int i) {
        currentIndex = i;
        handler.sendEmptyMessageDelayed(TIME, 200);
    }

    /**
     * s selects the "prepare" or "read" layout; b is true only for a fresh recording result, so
     * stored results shown while browsing never trigger auto-advance.
     */
    private void updateStatusView(String s, boolean b) {
        status = s;
        if (status.equals("prepare")) {
            binding.sentenceTv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            binding.sentenceTv.setText(currentSentence);
            binding.resultActionView.setVisibility(View.GONE);
            binding.resultLayout.setVisibility(View.INVISIBLE);
            binding.prepareLayout.setVisibility(View.VISIBLE);
            binding.recordBtn.setVisibility(View.VISIBLE);
            binding.recordBtn.setText("\u6309\u4f4f\u8ddf\u8bfb");
        } else if (status.equals("read")) {
            binding.resultActionView.setVisibility(View.VISIBLE);
            binding.prepareLayout.setVisibility(View.GONE);
            binding.resultLayout.setVisibility(View.VISIBLE);
            int num = 0;
            String rearTone = "";
            String speed = "0";
            if (currentData.result != null) {
                // num is the pronunciation score; it drives both the colour band below and the
                // auto-advance check, and stays 0 when there is no result.
                num = Integer.parseInt(StringUtils.getSafeString(currentData.result.pronunciation));
                binding.pronunciationTv.setText(StringUtils.getSafeString(currentData.result.pronunciation));
                binding.fluencyTv.setText(StringUtils.getSafeString(currentData.result.fluency));
                binding.integrityTv.setText(StringUtils.getSafeString(currentData.result.integrity));


                binding.pronunciationProgress.setProgress(Integer.parseInt(StringUtils.getSafeString(currentData.result.pronunciation)));
                binding.fluencyProgress.setProgress(Integer.parseInt(StringUtils.getSafeString(currentData.result.fluency)));
                binding.integrityProgress.setProgress(Integer.parseInt(StringUtils.getSafeString(currentData.result.integrity)));

                binding.scoreTv.setText(currentData.result.pronunciation + "");
                rearTone = currentData.result.rear_tone.equals("fall") ? "\u60a8\u5728\u53e5\u672b\u4f7f\u7528\u4e86\u964d\u8c03" : "\u60a8\u5728\u53e5\u672b\u4f7f\u7528\u4e86\u5347\u8c03";
                speed = currentData.result.speed;
            } else {
                binding.pronunciationTv.setText("0");
                binding.fluencyTv.setText(StringUtils.getSafeString("0"));
                binding.integrityTv.setText(StringUtils.getSafeString("0"));

                binding.pronunciationProgress.setProgress(0);
                binding.fluencyProgress.setProgress(0);
                binding.integrityProgress.setProgress(0);
            }
            binding.sentenceTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            Utils.getFollowWord(binding.sentenceTv, currentData.result.words);

            String comment;
            // Bands by pronunciation score: 85 and above gets the first style, 61 to 84 the
            // second, 60 or below the third; for example 61 lands in the middle band and 60 in the
            // last.
            if (num > 84) {
                binding.resultIv.setImageResource(R.mipmap.icon_result_green);
                binding.scoreTv.setTextColor(Color.parseColor("#3D7EFF"));
                comment = "\u5b8c\u5168\u4e00\u81f4";
            } else if (num > 60) {
                binding.scoreTv.setTextColor(Color.parseColor("#4CC75F"));
                binding.resultIv.setImageResource(R.mipmap.icon_result_blue);
                comment = "\u57fa\u672c\u4e00\u81f4";
            } else {
                binding.scoreTv.setTextColor(Color.parseColor("#FA5555"));
                binding.resultIv.setImageResource(R.mipmap.icon_result_red);
                comment = "\u5dee\u522b\u8f83\u5927";
            }
            binding.commentTv.setText("\u60a8\u5b9e\u9645\u6717\u8bfb\u7684\u6587\u672c\u548c\u53c2\u8003\u6587\u672c" + comment + "\n\u60a8\u7684\u8bed\u901f\u662f" + speed + "\u8bcd/\u5206\u949f\n" + rearTone);

            // A good enough score moves on to the next sentence automatically
            if (num > 70 && b) {
                // The advance threshold is separate from the colour bands: a fresh 71 advances,
                // while a 70 shows the middle band and stays on this sentence.
                nextSentence();
            }
        }

    }

    /**
     * whichPath tells the user's recording ("record") apart from reference audio; only a recording
     * resets isPlaying and the play icon on completion, because only the play button sets them.
     */
    private void playAudio(String path, final String whichPath) {

        MusicPlayer.load(path, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MusicPlayer.release();
                if (whichPath.equals("record")) {
                    isPlaying = false;
                    binding.playIv.setImageResource(R.mipmap.icon_play);
                }
            }
        });
    }

    /**
     * Always reveals the first unrevealed sentence, index sentenceInfos.size(), whatever sentence
     * the wheel shows. With 3 sentences and 2 revealed, i is 2 and the size becomes 3; the next
     * call then shows the finished toast. The all-read check comes before the double-click guard,
     * so that toast is not suppressed.
     */
    private void nextSentence() {
        if (sentenceInfos.size() == sentences.length) {
            showToast("\u5df2\u7ecf\u8bfb\u5b8c\u4e86!");
            return;
        }
        if (Utils.isFastDoubleClick(1000))return;
        int i = sentenceInfos.size();
        FollowReadInfo info = new FollowReadInfo();
        info.sentence = sentences[i];
        sentenceInfos.add(info);
        currentIndex = i;
        // The request is asynchronous, so the new item first shows only the sentence; the
        // translation is appended when the response arrives.
        fetchTranslation(info.sentence, i);
        adapter.notifyDataChanged();
        currentSentence = sentences[i];
        updateStatusView("prepare", false);
    }

    /**
     * Posts a "wordDict" command with type "1" for the sentence text. The callback uses the
     * captured index i, not currentIndex, so a late response still updates the right sentence. On
     * success it stores the translation and reference-audio URL, refreshes the wheel, schedules a
     * scroll to i and plays the audio; both failure callbacks do nothing, leaving that item
     * without translation or audio URL.
     */
    private void fetchTranslation(String text, int i) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", text);
        params.put("type", "1");
        String json = RequestParams.buildCommandJson("wordDict", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().translateWord(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                Data data = (Data) result.data;
                if (data != null) {
                    FollowReadInfo info = sentenceInfos.get(i);
                    info.trans = data.dst;
                    info.standardUrl = data.src_tts;
                    adapter.notifyDataChanged();
                    scheduleSelect(i);
                    playAudio(info.standardUrl, "standard");
                }
            }

            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * The adapter shares the sentenceInfos list, so appending to that list and calling
     * notifyDataChanged is enough to show a new item. The changing listener keeps the highlight
     * and index in step while scrolling; the finish listener also loads the sentence and picks the
     * layout from whether an evaluation is stored.
     */
    private void setupWheel() {
        binding.wheelView.setShadowColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent));
        adapter = new ReadSentenceAdapter(this, sentenceInfos, 0, selectedTextSize, normalTextSize);
        binding.wheelView.setVisibleItems(5);
        binding.wheelView.setViewAdapter(adapter);
        binding.wheelView.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wh, int oldValue, int newValue) {
                String currentText = (String) adapter.getItemText(wh.getCurrentItem());
                highlightSelected(currentText, adapter);
                currentIndex = wh.getCurrentItem();
                adapter.setCurrentIndex(currentIndex);
            }
        });
        binding.wheelView.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, adapter);
                currentIndex = wheel.getCurrentItem();
                adapter.setCurrentIndex(currentIndex);
                currentSentence = sentences[currentIndex];
                if (evaluations.get(currentIndex) == null) {
                    // An unread sentence shows the recording prompt; a read one replays its stored
                    // result with b false, so browsing never auto-advances.
                    updateStatusView("prepare", false);
                } else {
                    currentData = evaluations.get(currentIndex);
                    updateStatusView("read", false);
                }
            }
        });
    }

    /**
     * Matches on the whole item text, sentence plus any translation, against each view the adapter
     * holds; views with identical text are all highlighted.
     */
    public void highlightSelected(String currentText, ReadSentenceAdapter wheelAdapter) {
        ArrayList<View> items = wheelAdapter.getItemViews();
        for (int i = 0, n = items.size(); i < n; i++) {
            TextView tv = (TextView) items.get(i);
            String text = tv.getText().toString();
            boolean selected = currentText.equals(text);
            if (selected) {
                tv.setTextSize(selectedTextSize);
                tv.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                tv.setTextSize(normalTextSize);
                tv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            }
        }

    }

    @Override
    protected View createContentView() {
        binding = ActivityFollowReadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        fullText = getIntent().getStringExtra("sentence");
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("\u8ddf\u8bfb\u5b66\u4e60");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_back_white);
        binding.titleBar.titleText.setTextColor(ContextCompat.getColor(this, R.color.white));


        // split always returns at least one element for a non-null string, so sentences[0] exists
        // even when the text has no newline.
        sentences = fullText.split("\n");
        sentenceInfos = new ArrayList<>();
        evaluations = new HashMap<>();
        recordFileNames = new HashMap<>();
        FollowReadInfo info = new FollowReadInfo();
        info.sentence = sentences[0];
        sentenceInfos.add(info);
        // The first sentence is revealed here before the wheel is built; its translation arrives
        // later through the callback.
        fetchTranslation(info.sentence, 0);
        currentSentence = info.sentence;
        updateStatusView("prepare", false);

        setupWheel();

        // The evaluation engine is set up once, before any record press can reach
        // evaluateSentence.
        SpeechEvalManager.getInstance().initEngine(this);

        // Disabled so the bars only display scores and cannot be changed by touch.
        binding.fluencyProgress.setEnabled(false);
        binding.pronunciationProgress.setEnabled(false);
        binding.integrityProgress.setEnabled(false);

        binding.titleBar.backButton.setOnClickListener(this);
        binding.playIv.setOnClickListener(this);
        binding.resultActionView.setOnClickListener(this);
        binding.toolView.setOnClickListener(this);
        binding.optionView.setOnClickListener(this);
        // A press starts a recording and release or cancel stops it. Returning false from
        // ACTION_DOWN leaves the gesture unconsumed, so the matching ACTION_UP is not delivered
        // here and stopRecord is not called for a recording that never started.
        binding.recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ArrayList<String> permissionTitles = new ArrayList<>();
                        ArrayList<String> permissions = new ArrayList<>();

                        // Titles and permissions are collected as parallel lists for
                        // Utils.goPermission; only the audio permission is checked.
                        if (!PermissionUtils.checkPermission(FollowReadActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            permissionTitles.add("\u5f55\u97f3\u6743\u9650\u7528\u4e8e\u4f7f\u7528\u9ea6\u514b\u98ce\u8bb0\u5f55\u58f0\u97f3,\u4ee5\u4fbf\u8fdb\u884c\u53d1\u97f3\u6bd4\u8f83\u5b66\u4e60");
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                        }

                        if (permissionTitles.size() > 0) {
                            Utils.goPermission(FollowReadActivity.this, permissionTitles, permissions);
                            return false;
                        }
                        // When the trial check fails, a two-button dialog is shown and only
                        // position 1 opens the charge screen.
                        if (!Utils.isCanReadWord()) {
                            Utils.showTip(FollowReadActivity.this, "\u6e29\u99a8\u63d0\u793a", "\u60a8\u7684\u53d1\u97f3\u6307\u5bfc\u8bd5\u7528\u6b21\u6570\u5df2\u7528\u5b8c,\u53ef\u5f00\u901a\u4f1a\u5458\u540e\u7ee7\u7eed\u4f7f\u7528\u54e6~", "\u77e5\u9053\u4e86", "\u53bb\u5145\u503c", new ItemsClickListener() {
                                @Override
                                public void onItemsClick(int position) {
                                    if (position == 1) {
                                        Utils.goCharge(FollowReadActivity.this);
                                    }
                                }
                            });
                            return false;
                        }
                        // The name uses epoch seconds, so two recordings started within the same
                        // second share a file name.
                        recordFileName = "followRead_" + System.currentTimeMillis() / 1000 + ".wav";
                        // Any playback is stopped and the play icon reset before recording, so
                        // isPlaying stays consistent with the player.
                        MusicPlayer.release();
                        isPlaying = false;
                        binding.playIv.setImageResource(R.mipmap.icon_play);
                        binding.recordBtn.setText("\u5f55\u97f3\u4e2d...");
                        // Evaluates against currentSentence and records into recordFileName.
                        // onConnected starts the countdown one second later; the evaluation itself
                        // is delivered through onError as JSON in errorMessage.
                        SpeechEvalManager.getInstance().evaluateSentence(currentSentence, recordFileName, new WebSocketListener() {
                            @Override
                            public void onConnected() {
                                isRecording = true;
                                handler.postDelayed(countdownRunnable, 1000);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage, String errorEvent) {
                                Gson gson = new Gson();
                                // A parsed result with no warning list is a completed evaluation,
                                // stored under currentIndex as it stands when the callback runs,
                                // so scrolling during evaluation changes the slot it lands in.
                                currentData = gson.fromJson(errorMessage, Data.class);
                                if (currentData.result!=null) {
                                    List<EvaInfo> errorList = currentData.result.warning;
                                    if (errorList==null) {
                                        evaluations.put(currentIndex, currentData);
                                        recordFileNames.put(currentIndex, recordFileName);
                                        if (!isFinishing()) {
                                            updateStatusView("read", true);
                                            // If updateStatusView advanced, currentIndex already
                                            // points at the new sentence, so the wheel scrolls
                                            // there instead of to the evaluated one.
                                            scheduleSelect(currentIndex);
                                        }
                                    }else {
                                        // Only the first warning is inspected: code "1001" and
                                        // "1002" get specific toasts, any other code a generic
                                        // one.
                                        EvaInfo errorInfo = errorList.get(0);
                                        String warningCode = errorInfo.code;
                                        if (warningCode.equals("1001")) {
                                            showToast("\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\u6216\u672a\u5f55\u4e0a\u97f3");
                                        } else if (currentData.result.warning.get(0).code.equals("1002")) {
                                            showToast("\u60a8\u7684\u58f0\u97f3\u592a\u5c0f\u4e86\uff0c\u8bf7\u5927\u58f0\u70b9!");
                                        } else {
                                            showToast("\u5f55\u97f3\u8bc6\u522b\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                        }
                                    }
                                }else {
                                    showToast("\u5f55\u97f3\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                }
                            }
                        });
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Removing the runnable stops queued ticks, and resetting countdown to 120
                        // readies it for the next press; the wheel is re-synced one second later.
                        SpeechEvalManager.getInstance().stopRecord();
                        binding.recordBtn.setText("\u6309\u4f4f\u91cd\u65b0\u8ddf\u8bfb");
                        handler.sendEmptyMessageDelayed(TIME, 1000);
                        handler.removeCallbacks(countdownRunnable);
                        countdown = 120;
                        isRecording = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * isRecording becomes true only after the evaluation connects, and countdown counts seconds
     * left, one per tick.
     */
    boolean isRecording;
    int countdown = 120;
    // Stops the recording once the countdown (in seconds) runs out
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs one second after connecting and brings countdown to 119, so it
            // reaches 0 about 120 seconds after connection. A tick that runs after release finds
            // isRecording false and does not reschedule.
            if (isRecording) {
                if (--countdown == 0) {
                    SpeechEvalManager.getInstance().stopRecord();
                    binding.recordBtn.setText("\u6309\u4f4f\u91cd\u65b0\u8ddf\u8bfb");
                    handler.sendEmptyMessageDelayed(TIME, 1000);
                    showToast("\u5f55\u97f3\u65f6\u95f4\u592a\u957f\u4e86!");
                    handler.removeCallbacks(this);
                    countdown = 120;
                    isRecording = false;
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each case matches a view id; clicks on any other id fall through to the tracking call
        // below.
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_help_iv:
                HelpDialog dialog = new HelpDialog(this);
                dialog.show();
                break;
            case R.id.m_play_iv:
                // isPlaying tracks only playback of the user's recording. Starting plays the file
                // stored for currentIndex from CommonConfig.getRecordPath() and overwrites
                // recordFileName with that name.
                if (isPlaying) {
                    isPlaying = false;
                    binding.playIv.setImageResource(R.mipmap.icon_play);
                    MusicPlayer.release();
                } else {
                    isPlaying = true;
                    binding.playIv.setImageResource(R.mipmap.icon_pause);
                    recordFileName = recordFileNames.get(currentIndex);
                    playAudio(CommonConfig.getRecordPath() + recordFileName, "record");
                }
                break;
            case R.id.m_next_iv:
                nextSentence();
                break;
            case R.id.m_play_example_iv:
                // standardUrl is set only by a successful translation response for this sentence.
                FollowReadInfo info = sentenceInfos.get(currentIndex);
                isPlaying = false;
                binding.playIv.setImageResource(R.mipmap.icon_play);
                playAudio(info.standardUrl, "standard");
                break;
        }
        // Every click is passed to the tracking helper, whichever case ran.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    // Scrolls the wheel to the current sentence
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == TIME) {
                // Skipped once the activity is finishing, since the wheel and adapter may no
                // longer be in use.
                if (FollowReadActivity.this.isFinishing()) return false;
                binding.wheelView.setCurrentItem(currentIndex, true);
                adapter.setCurrentIndex(currentIndex);
                adapter.notifyDataChanged();

            }
            // Returning false lets the Handler run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayer.release();
        handler.removeCallbacks(countdownRunnable);
        // removeCallbacksAndMessages(null) clears every pending sync message and countdown tick,
        // so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Backed by the live sentenceInfos list, so getItemCount grows as sentences are revealed;
     * getItemView only delegates to the base class.
     */
    private class ReadSentenceAdapter extends AbstractWheelAdapter {
        List<FollowReadInfo> items;

        /**
         * The item layout and its text view id are handed to the base class, which builds each
         * wheel row from them.
         */
        protected ReadSentenceAdapter(Context context, List<FollowReadInfo> items, int currentItem, int selectedTextSize, int nomalTextSize) {
            super(context, R.layout.item_birth_year, 0, currentItem, selectedTextSize, nomalTextSize);

            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int i, View cachedView, ViewGroup viewGroup) {
            return super.getItemView(i, cachedView, viewGroup);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Shows the sentence alone until its translation arrives, then the sentence, a newline
            // and the translation; the size check covers only the empty list, so index must be
            // within range.
            if (items.size() > 0) {
                if (StringUtils.isEmpty(items.get(index).trans)) {
                    return items.get(index).sentence;
                } else {
                    return items.get(index).sentence + "\n" + items.get(index).trans;
                }
            }
            return "";
        }
    }
}
