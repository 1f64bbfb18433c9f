/*
 * Shows the user's saved word list from the server, plays a word's pronunciation when its item is
 * tapped, and deletes a word when it is selected. initView registers this activity with RxBus,
 * sets up the title bar, attaches the adapter's item listener and then calls loadWordList, whose
 * success callback stores the list and hands it to the adapter. Both item callbacks look up words
 * in wordList by adapter position. Pronunciation URLs are cached in wordCache by word text and
 * persisted through StudyWordManager. onDestroy undoes the RxBus registration.
 */
package com.ixleno.talk.ui.activity.word;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.callback.ItemListener;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityWordBookBinding;
import com.ixleno.talk.manager.SpeechEvalManager;
import com.ixleno.talk.manager.WordBookManager;
import com.ixleno.talk.manager.StudyWordManager;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.WordListAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class WordBookActivity extends BaseActivity<ActivityWordBookBinding> implements View.OnClickListener {

    /**
     * Assigned only in loadWordList's success callback; the item callbacks index into it by
     * position, and a completed deletion removes its entry here before the adapter is notified.
     */
    List<Datas> wordList;
    WordListAdapter wordAdapter;
    /**
     * Holds the icon of the most recently tapped item; playVoice starts and stops the animation on
     * whatever view is stored here when it runs.
     */
    ImageView recordImageView;
    AnimationDrawable recordAnimation;
    /**
     * Maps word text to its Datas entry carrying voiceUrl; initView replaces this map with the one
     * loaded from StudyWordManager.
     */
    HashMap<String, Datas> wordCache = new HashMap<>();
    /**
     * Id of the word whose removal request is in flight; an empty string means no removal is
     * pending.
     */
    String deletingId;

    @Override
    protected View createContentView() {
        binding = ActivityWordBookBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        //订阅单词列表事件
        RxBus.get().register(this);

        binding.titleLayout.titleLayout.setBackgroundResource(R.color.transparent);
        //设置顶部间距
        Utils.setStatusBar(this, binding.titleLayout.titleLayout);

        binding.titleLayout.titleText.setText("\u751f\u8bcd\u672c");
        binding.titleLayout.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleLayout.backButton.setImageResource(R.mipmap.icon_arrow_left_black);
        binding.titleLayout.backButton.setOnClickListener(this);

        // A single drawable instance is reused for every playback's record animation.
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);

        wordCache = StudyWordManager.getInstance().getMap();
        wordAdapter = new WordListAdapter(WordBookActivity.this);
        wordAdapter.setActionListener(new ItemListener() {
            @Override
            public void onItemClick(View item, int position) {

                //播放发音
                recordImageView = (ImageView) item;
                // When a non-empty URL is already cached for this word, it is played directly and
                // no synthesis request is made.
                if (wordCache.get(wordList.get(position).word) != null
                        && !StringUtils.isEmpty(wordCache.get(wordList.get(position).word).voiceUrl)) {

                    playVoice(wordCache.get(wordList.get(position).word).voiceUrl);
                } else {
                    // Otherwise the word text is sent for speech synthesis, and the result arrives
                    // through the onError callback in both the success and failure cases.
                    SpeechEvalManager.getInstance().voiceTranslate(wordList.get(position).word, "Abby", 0, new WebSocketListener() {
                        @Override
                        public void onError(int errorCode, String voice, String filePath) {
                            Datas word = wordList.get(position);
                            // The returned voice is stored on the word and persisted before
                            // errorCode is checked, so the cache entry is written whatever the
                            // outcome.
                            word.voiceUrl = voice;
                            wordCache.put(wordList.get(position).word, word);
                            StudyWordManager.getInstance().saveMap(wordCache);
                            // An errorCode of 0 is treated as success and the returned voice is
                            // played; any other code only shows a toast.
                            if (errorCode == 0) {
                                playVoice(voice);
                            } else {
                                showToast("\u97f3\u9891\u5408\u6210\u5f02\u5e38!");
                            }
                        }
                    });
                }
            }

            @Override
            public void onItemSelected(int position) {
                // Selections that come within 800 ms of the previous one are rejected with a toast
                // before any removal starts.
                if (Utils.isFastDoubleClick(800)) {

                    showToast("\u8bf7\u52ff\u9891\u7e41\u64cd\u4f5c");
                    return;
                }

                // A second selection of a word whose removal is still pending is dropped;
                // deletingId is cleared when removal completes or fails.
                if (!StringUtils.isEmpty(deletingId) && deletingId.equals(wordList.get(position).id)) {
                    return;
                }

                showDialog("\u5220\u9664\u4e2d...");

                //记录删除的单词id
                deletingId = wordList.get(position).id;

                //删除单词详情
                WordBookManager.getInstance().removeWordDetail(wordList.get(position).id, new WordBookManager.WordCallback() {
                         @Override
                         public void onWordDetailRemoved() {
                             // Removes the entry at the position captured when the item was
                             // selected, then refreshes the list and closes the progress dialog.
                             wordList.remove(position);
                             deletingId = "";
                             wordAdapter.notifyDataSetChanged();
                             dismissDialog();
                         }

                         @Override
                         public void onWordDetailFailed(String message) {
                             // Clearing the id on failure lets the same word be selected for
                             // removal again.
                             deletingId = "";
                             dismissDialog();
                             showToast(message);
                         }
                     }
                );
            }
        });

        binding.wordBookRv.setAdapter(wordAdapter);
        binding.wordBookRv.setEmptyView(binding.defaultView);

        loadWordList();
    }

    /**
     * 播放音频
     *
     * @param voice 音频地址
     */
    private void playVoice(String voice) {

        // The animation starts before the audio loads, so it keeps running through the time spent
        // preparing the audio.
        Utils.startRecordAnim(WordBookActivity.this, recordImageView, recordAnimation);

        MusicPlayer.load(voice, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The player is released once playback finishes, and the icon is then reset to a
                // fixed still image.
                MusicPlayer.release();
                //填充播放动画停止后的图片
                Utils.stopRecordAnim(WordBookActivity.this, recordImageView, recordAnimation, R.mipmap.record_black_4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        // Every click is reported to tracking, including the back click that has just called
        // finish.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    private void loadWordList() {
        //网络请求,获取单词列表
        String json = RequestParams.buildCommandJson("getWordDetail", new HashMap<>());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService()
                .getWordDetail(AppConfig.getAppName(), CommonParams.getCommonParam(), requestBody), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean entity) {

                wordList = (List<Datas>) entity.data;

                // wordList has already been assigned by this point, but the adapter is only
                // updated while the activity is not finishing.
                if (!WordBookActivity.this.isFinishing()) {
                    //更新列表
                    wordAdapter.setWords(wordList);
                    wordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDefeat(String code, String error) {
                showToast(error);
            }

            @Override
            public void onFailure(String e) {
                showToast(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration made in initView.
        super.onDestroy();
        //解除注册
        RxBus.get().unregister(this);
    }
}
