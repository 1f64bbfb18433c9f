/*
 * Sends the request map from the intent through WebSocketManager and appends each streamed chunk
 * to a shared buffer, which is copied in full into an editable text field. The field follows the
 * end of the text unless the user has scrolled away from it. Copy and save only work once
 * generationDone is set by a status-2 report. Saving writes the model and the current text as a
 * history record and sets saved; any text change or a "refresh_save_status" bus event clears it.
 * RxBus registration in initView pairs with unregistering, and closing the socket manager, in
 * onDestroy.
 */
package com.ixleno.talk.ui.activity.find;

import okhttp3.sse.EventSource;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.WebSocketManager;
import com.ixleno.talk.api.callback.MainThreadPoster;
import com.ixleno.talk.api.callback.RequestListener;
import com.ixleno.talk.databinding.ActivityResultShowBinding;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ClipboardHelper;
import com.ixleno.talk.network.bean.ChatInfo;
import com.ixleno.talk.network.bean.HistoryRecords;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;

public class ResultShowActivity extends BaseActivity<ActivityResultShowBinding> implements View.OnClickListener,MainThreadPoster{

    String model;
    String promptId;
    /**
     * Request body passed unchanged to sendRequest; it is null when the intent carries no "params"
     * extra.
     */
    HashMap<String,Object>params;
    /**
     * All chunks received so far; every append and read locks on this object, since the callback
     * appends and a UI runnable reads.
     */
    StringBuilder resultBuilder;
    /**
     * Gate for copy and save; cleared when a request starts and set by onRequestStatus(2).
     */
    boolean generationDone;

    String resultText;
    //是否自动滚动(false不滚动,true滚动)
    boolean autoScroll = true;
    /**
     * Touch-down and touch-up Y positions, compared to decide whether auto scroll resumes.
     */
    float downY = 0;
    float upY = 0;

    boolean saved = false; //作品是否已保存(false未保存,true已保存)

    @Override
    protected View createContentView() {
        binding = ActivityResultShowBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Must pair with the unregister call in onDestroy, or the bus keeps a reference to this
        // activity.
        RxBus.get().register(this);
        binding.mTitleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.mTitleBar.titleLayout);

        binding.mTitleBar.titleText.setText("创作结果");
        binding.mTitleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.mTitleBar.rightTv.setText("历史记录");

        model = getIntent().getStringExtra("model");
        promptId = getIntent().getStringExtra("promptId");
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");

        resultBuilder = new StringBuilder();
        binding.mLoadingIv.setVisibility(View.VISIBLE);
        Utils.startAnima(binding.mLoadingIv);
        // Runs after resultBuilder is created, because the callbacks append to it.
        startGenerate();

        binding.mResultEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        autoScroll = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        // For example, down at 500 and up at 300 gives -200, an upward swipe; if
                        // the view is also at the bottom, following resumes. Returning false lets
                        // the EditText still handle the touch.
                        if(upY - downY < 0 && Utils.isScrolledToBottom(binding.mResultEt)) autoScroll = true;
                        break;
                }
                return false;
            }
        });
        binding.mResultEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires on each streamed setText, so every new chunk marks the work as
                // unsaved.
                saved = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.mTitleBar.backButton.setOnClickListener(this);
        binding.mTitleBar.rightTv.setOnClickListener(this);
        binding.mCopyTv.setOnClickListener(this);
        binding.mSaveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_copy_tv:
                // Copying mid-stream would copy partial text, so the action is refused until
                // generation ends.
                if(!generationDone){
                    showToast("正在创作中...");
                    break;
                }
                resultText = binding.mResultEt.getText().toString();
                if (StringUtils.isEmpty(resultText)) {
                    showToast("创作结果为空!");
                    break;
                }
                ClipboardHelper.getInstance(this).copyToClipboard(this, resultText);
                break;
            case R.id.m_save_tv:
                if(!generationDone){
                    showToast("正在创作中...");
                    break;
                }
                if(saved){
                    showToast("作品已保存...");
                    break;
                }
                resultText = binding.mResultEt.getText().toString();
                if (StringUtils.isEmpty(resultText)) {
                    showToast("创作结果为空!");
                    break;
                }
                // Set before the insert, so a second tap is refused as already saved.
                saved = true;
                HistoryRecords historyRecords = new HistoryRecords();
                historyRecords.model = model;
                historyRecords.result = resultText;
                AppDatabase.getHistoryDao().insert(historyRecords);
                showToast("保存成功!");
                break;
            case R.id.m_right_tv:
                Intent intent = new Intent(ResultShowActivity.this, HistoryRecordAcitivity.class);
                startActivity(intent);
                break;
        }
        // Runs for every click, including ids that match no case.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    private void startGenerate() {
        generationDone = false;
        WebSocketManager.getInstance().sendRequest(params, new RequestListener() {
            @Override
            public void onCallback(EventSource requestData, String response) {
                // Chunks that arrive after the activity starts finishing are dropped.
                if (isFinishing()) return;
                onRequestStatus(1);
                ChatInfo chatInfo = new JsonUtils().fromJson(response, ChatInfo.class);
                synchronized (resultBuilder) {
                    resultBuilder.append(chatInfo.content);
                }
                // A quota message opens the charge screen instead of being shown, although it was
                // already appended to the buffer.
                if (chatInfo.content.equals("已达到非会员每日使用最大次数") || chatInfo.content.equals("使用次数已用完，请开通会员")) {
                    Utils.goCharge(ResultShowActivity.this);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            binding.mBottomLayout.setVisibility(View.VISIBLE);
                            synchronized (resultBuilder) {
                                // The whole buffer is rewritten on every chunk. Literal
                                // backslash-n pairs become real line breaks, so "a\\nb" shows as
                                // two lines.
                                binding.mResultEt.setText(resultBuilder.toString().replace("\\n", "\n"));
                            }
                            if (autoScroll) { //是否自动滚动
                                // Putting the cursor at the end of the text scrolls the field to
                                // the last line.
                                binding.mResultEt.setSelection(binding.mResultEt.getText().length());
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                // Both onStart and onFailed report status 2, which marks generation as finished.
                onRequestStatus(2);
            }

            @Override
            public void onFailed() {
                onRequestStatus(2);
            }
        });
    }

    private void stopAnimation() {
        // Once the activity is finishing, the animation is not touched.
        if (!isFinishing()) {
            Utils.stopAnima(binding.mLoadingIv);
        }
    }

    //type为2时表示创作已结束
    private void onRequestStatus(int type) {
        // Any type other than 2 only stops the loading animation.
        if(type == 2)generationDone = true;
        post(() -> {
            stopAnimation();
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Closes the shared connection so that no more chunks arrive for a destroyed activity.
        WebSocketManager.getInstance().close();
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry couponEntry) {
        // Only this title resets the flag, and only when the work was saved, so the next save
        // inserts a new record.
        if(couponEntry.title.equals("refresh_save_status") && saved){
            saved = false;
        }
    }
}
