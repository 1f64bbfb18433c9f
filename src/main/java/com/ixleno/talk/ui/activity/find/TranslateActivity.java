/*
 * Runs a streaming text translation screen. The input text and the current source and target
 * language labels are packed into requestParams and sent through WebSocketManager under prompt
 * number 1002. Each streamed chunk arrives in onCallback, is appended to resultBuilder, and the
 * whole buffer is copied into resultEt on the UI thread, scrolling to the end while followOutput
 * is set. The listener's onStart callback sets translateDone, which unlocks the copy button, and
 * saves the buffered text as a history record. Each translate click rebuilds requestParams and
 * resultBuilder first, so every request starts from an empty buffer.
 */
package com.ixleno.talk.ui.activity.find;

import okhttp3.sse.EventSource;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.WebSocketManager;
import com.ixleno.talk.api.callback.EventListenerHelper;
import com.ixleno.talk.api.callback.RequestListener;
import com.ixleno.talk.databinding.ActivityTranslateBinding;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.manager.ClipboardHelper;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ChatInfo;
import com.ixleno.talk.network.bean.HistoryRecords;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.word.CameraActivity;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 随身翻译
 */
public class TranslateActivity extends BaseActivity<ActivityTranslateBinding> implements View.OnClickListener {

    /**
     * Language labels sent as the second and third request parameters. They start as Chinese to
     * English in initView and are swapped in place by the change button.
     */
    String fromLang, toLang;
    /**
     * Reset to false at each request; a history record is written only while it stays false.
     */
    boolean userCancelled;
    /**
     * Ordered request values: text, source language, target language. It is cleared and refilled
     * on every translate click and sent under the "parameters" key.
     */
    List<String> requestParams = new ArrayList<>();
    /**
     * Holds the streamed chunks of one translation. Appends on the callback thread and reads on
     * the UI thread both lock on it.
     */
    StringBuilder resultBuilder;
    /**
     * False while a request is running, and true after onStart or onFailed. It also starts false,
     * so copying before any translation shows the in-progress toast.
     */
    boolean translateDone;
    /**
     * Y positions of the last touch down and touch up on resultEt, compared to detect an upward
     * swipe.
     */
    float touchDownY = 0.0f, touchUpY = 0.0f;
    /**
     * While true, each streamed update moves the cursor to the end of resultEt. Touching the
     * result pauses this until the user swipes up with the view already at its bottom.
     */
    boolean followOutput = true;

    @Override
    protected View createContentView() {
        binding = ActivityTranslateBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {

        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText("随身翻译");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleBar.rightTv.setText("历史记录");
        fromLang = "中文";
        toLang = "英文";

        binding.inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 500, so 12 characters display as "12/500"; this
                // line only displays the count and does not enforce it.
                binding.countTv.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.resultEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch down stops auto-follow so earlier text can be read. On release, an upward
                // finger move (up Y smaller than down Y, e.g. 300 down and 120 up gives -180) with
                // the view at its bottom turns following back on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        followOutput = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        if (touchUpY - touchDownY < 0) {//上滑
                            if (Utils.isScrolledToBottom(binding.resultEt)) {
                                followOutput = true;
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the EditText, so its own scrolling and
                // selection still happen.
                return false;
            }
        });

        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.rightTv.setOnClickListener(this);
        binding.clearTv.setOnClickListener(this);
        binding.changeTv.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);
        binding.transTv.setOnClickListener(this);
        binding.cameraTv.setOnClickListener(this);
        binding.clear2Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_right_tv:
                startActivity(new Intent(TranslateActivity.this, HistoryRecordAcitivity.class));
                break;
            case R.id.m_camera_tv:
                startActivity(new Intent(TranslateActivity.this, CameraActivity.class));
                break;
            case R.id.m_trans_tv:
                // Taps within 800 ms of the previous one are dropped. They are reported to the
                // click tracker here because the return skips the tracking call at the end of
                // onClick.
                if (Utils.isFastDoubleClick(800)) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }

                if (UserInfoStore.getInstance().isLoggedIn()) {
                    String text = binding.inputEt.getText().toString();
                    // The text must be non-empty and pass StringUtils.isValid before any request
                    // is built; otherwise only a toast appears.
                    if (!StringUtils.isEmpty(text) && StringUtils.isValid(text)) {
                        requestParams.clear();
                        requestParams.add(text);
                        requestParams.add(fromLang);
                        requestParams.add(toLang);
                        // A new builder per translation keeps output from the previous run out of
                        // this result.
                        resultBuilder = new StringBuilder();
                        showDialog("正在翻译...");
                        requestTranslation();
                    } else {
                        showToast("请输入翻译内容");
                    }
                } else {
                    Utils.goLogin(TranslateActivity.this);
                }
                break;
            case R.id.m_clear2_tv: {
                Utils.showTip(TranslateActivity.this, "是否清除文本？", "取消", "确定", new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int item) {
                        // Item 1 is the confirm button; any other choice leaves the result text
                        // untouched.
                        if (item == 1) {
                            binding.resultEt.setText("");
                        }
                    }
                });
            }
            break;
            case R.id.m_clear_tv: {
                Utils.showTip(TranslateActivity.this, "是否清除文本？", "取消", "确定", new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int item) {
                        if (item == 1) {
                            binding.inputEt.setText("");
                        }
                    }
                });
            }
            break;
            case R.id.m_back_iv:
                finish();
                break;
            // Only the two labels are swapped here. The next translate click reads them into
            // requestParams.
            case R.id.m_change_tv: {
                String oldStr = fromLang;
                fromLang = toLang;
                toLang = oldStr;
                binding.fromLangTv.setText(fromLang);
                binding.toLangTv.setText(toLang);
            }
            break;
            case R.id.m_copy_tv: {
                // Copying is refused while output is still streaming, and refused again when the
                // result box is empty.
                if (!translateDone) {
                    showToast("正在创作中...");
                    break;
                }
                String content = binding.resultEt.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    showToast("翻译结果为空!");
                    break;
                }
                ClipboardHelper.getInstance(TranslateActivity.this).copyToClipboard(TranslateActivity.this, content);
            }
            break;
        }
        // Runs after every branch that ends with break, including unmatched ids; only the fast-tap
        // return skips it.
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    /**
     * Sends the current requestParams and handles the streamed reply. The caller must fill
     * requestParams and create resultBuilder first, because the callbacks read both.
     */
    private void requestTranslation() {
        translateDone = false;
        userCancelled = false;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("promptNo", "1002");
        reqMap.put("parameters", requestParams);
        WebSocketManager.getInstance().sendRequest(reqMap, new RequestListener() {
            @Override
            public void onCallback(EventSource response, String json) {
                // The loading dialog is dismissed on every chunk, so it closes when the first one
                // arrives.
                dismissDialog();
                // Chunks that arrive after the activity has started finishing are dropped before
                // its views are touched.
                if (isFinishing()) {
                    return;
                }
                ChatInfo chatInfo = new JsonUtils().fromJson(json, ChatInfo.class);
                if (chatInfo != null && !StringUtils.isEmpty(chatInfo.content)) {
                    // These two server messages mean the usage quota is exhausted. Instead of
                    // being appended as translation text, they open the charge flow.
                    if (chatInfo.content.equals("已达到非会员每日使用最大次数") || chatInfo.content.equals("使用次数已用完，请开通会员")) {
                        Utils.goCharge(TranslateActivity.this);
                        return;
                    }
                    // Appending happens on the callback thread, so it shares this lock with the
                    // UI-thread read below.
                    synchronized (resultBuilder) {
                        resultBuilder.append(chatInfo.content);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //AI回答
                            synchronized (resultBuilder) {
                                // The whole buffer is set each time rather than just the new
                                // chunk, so the view always mirrors resultBuilder.
                                binding.resultEt.setText(resultBuilder.toString());
                            }
                            if (followOutput) {
                                binding.resultEt.setSelection(binding.resultEt.getText().length());
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                dismissDialog();
                // Copying is allowed from here on. The saved record holds the full accumulated
                // text, tagged with this screen's model name.
                translateDone = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!userCancelled) {
                            HistoryRecords historyRecord = new HistoryRecords();
                            historyRecord.model = "随身翻译";
                            historyRecord.result = resultBuilder.toString();
                            AppDatabase.getHistoryDao().insert(historyRecord);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                dismissDialog();
                // A failed request also counts as done, so copy then works on whatever partial
                // text was shown.
                translateDone = true;
            }

            @Override
            public void onError(int errNo, String errMessage) {
                // Error, list and event callbacks are handed to EventListenerHelper together with
                // this listener.
                EventListenerHelper.notifyError(this, errNo, errMessage);
            }

            @Override
            public void onList(String action, List list, String errMessage) {
                EventListenerHelper.notifyList(this, action, list, errMessage);
            }

            @Override
            public void onEvent(String action, String json, String source) {
                EventListenerHelper.notifyEvent(this, action, json, source);
            }
        });
    }

    /**
     * Shows a membership prompt whose second button opens ChargeActivity and then closes this
     * screen.
     */
    private void showChargeTip() {
        Utils.showTip(TranslateActivity.this, "温馨提示", "使用次数已用完，请开通会员后继续使用", "取消", "开通会员", new ItemsClickListener() {
            @Override
            public void onItemsClick(int i) {
                if (i == 1) {
                    startActivity(new Intent(TranslateActivity.this, ChargeActivity.class));
                    finish();
                }
            }
        });
    }

}
