/*
 * Drives the word-reciting home screen, which has two halves: a study-plan panel and a quick
 * translation box. loadStudyPlan fetches the plan from the server, fills the progress views and
 * writes planId, currentBook, studyNum, totalWordNum and hasStudied. Those fields also go to
 * SPUtils. onClick and startStudy later read the fields to choose and fill the activity Intents,
 * and most routes stop first at a login check. initViews must set the defaults before it calls
 * loadStudyPlan. An RxBus "refresh" event reloads the plan; the bus registration starts in
 * onCreateView and ends in onDestroy. Translation posts a request, and the text that comes back
 * goes through resultHandler into the result panel.
 */
package com.ixleno.talk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ReciteWordsBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.BookInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.activity.word.CameraActivity;
import com.ixleno.talk.ui.activity.word.StudyBookActivity;
import com.ixleno.talk.ui.activity.word.StudyPlanActivity;
import com.ixleno.talk.ui.activity.word.StudyWordActivity;
import com.ixleno.talk.ui.activity.word.WordBookActivity;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the click listener for every control on the screen. Its MessageView methods pass
 * straight through to DialogHelper.
 */
public class ReciteWordsFragment extends Fragment implements View.OnClickListener, MessageView {
    /**
     * Set in onCreateView, and every view access in this class goes through it, so no method here
     * may run before the view is inflated.
     */
    ReciteWordsBinding binding;

    /**
     * Counts arrive from the server as strings and are read with Integer.parseInt. initViews seeds
     * studyNum and totalWordNum with "0" until a plan loads.
     */
    String studyNum, studyNumToday, totalWordNum;;
    /**
     * The first entry of the server's studying list. It stays null until a plan loads and is
     * written in the same step as a non-empty planId, so code behind the planId check can read it.
     */
    BookInfo currentBook;
    /**
     * language is the source language of the translation box and otherLanguage the target;
     * lastLanguage is only the temporary slot for the swap in onClick.
     */
    String language, otherLanguage, lastLanguage, inputText;
    /**
     * Recomputed on each load from whether the studied list is non-empty, then passed on as the
     * "isStudyed" extra.
     */
    boolean hasStudied = false;
    /**
     * It is null before the first load, "" when no plan is active, and the plan id otherwise.
     * Click handlers treat both null and "" as "no book chosen" through StringUtils.isEmpty.
     */
    String planId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = ReciteWordsBinding.inflate(inflater, container, false);
        // Registered here and unregistered in onDestroy, so refresh events reach this instance in
        // the meantime.
        RxBus.get().register(this);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("refresh")}
    )
    public void onRefresh(CouponEntry couponEntry) {
        // Other events under the same "refresh" tag arrive here too, but only this title reloads
        // the plan.
        if (couponEntry.title.equals("refresh_study_plan")) {
            loadStudyPlan();
        }
    }

    private void loadStudyPlan() {
        // The command carries no parameters; the server identifies the plan from the app name and
        // the sign sent with it.
        HashMap<String, Object> map = new HashMap<>();
        String json = RequestParams.buildCommandJson("getStudyPlan", map);
        RequestBody body =RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getStudyPlan(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback(){

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                LogUtils.saveLogFile("getStudyPlan:  data==" + JsonUtils.toJson(data));

                List<BookInfo> list = data.studying;
                // A non-empty studying list means a book is active and stores studyStatus "2";
                // otherwise the else branch stores "1".
                if (list != null && list.size() != 0) {
                    SPUtils.put("studyStatus", "2");
                    currentBook = data.studying.get(0);
                    studyNumToday = currentBook.studyNumToday;
                    studyNum = currentBook.studyNum;//已学单词
                    totalWordNum = currentBook.wordNum;
                    // Caps the learned count at the book size. For example, studyNum 520 with
                    // wordNum 500 becomes 500. Only this capped field goes to StudyPlanActivity as
                    // studySize; the labels and seek bar below use the raw currentBook values.
                    if (Integer.parseInt(studyNum) > Integer.parseInt(totalWordNum)) {
                        studyNum = totalWordNum;
                    }

                    binding.bookNameTv.setText(currentBook.dictName);
                    binding.studyedTv.setVisibility(View.VISIBLE);
                    binding.seekBar.setVisibility(View.VISIBLE);
                    binding.wordTv.setVisibility(View.VISIBLE);
                    binding.studyedTv.setText("已学习: " + currentBook.studyNum);
                    binding.wordTv.setText("共" + currentBook.wordNum + "词");
                    // The seek bar only displays progress (initViews disables it): its max is the
                    // book's word count and its progress the learned count.
                    binding.seekBar.setMax(Integer.parseInt(currentBook.wordNum));
                    binding.seekBar.setProgress(Integer.parseInt(currentBook.studyNum));
                    SPUtils.put("dictId", currentBook.dictId);
                    planId = currentBook.id;

                    // When today's target is not yet met, it shows the words still to learn today.
                    // For example, planNum 20 and studyNumToday 7 display 13.
                    if (!currentBook.todayComplete) {
                        binding.numberTv.setVisibility(View.VISIBLE);
                        binding.unitTv.setVisibility(View.VISIBLE);
                        binding.unitLl.setVisibility(View.VISIBLE);
                        binding.numberLearnedLl.setVisibility(View.VISIBLE);
                        binding.learnedLabelTv.setVisibility(View.VISIBLE);
                        binding.statusLearnedTv.setVisibility(View.VISIBLE);
                        binding.numberTv.setText("" + (Integer.parseInt(currentBook.planNum) - Integer.parseInt(currentBook.studyNumToday)));
                        binding.numberLearnedTv.setText(currentBook.studyNumToday);
                        binding.overIv.setVisibility(View.GONE);
                        binding.rememberTv.setText("开始背诵");
                    }

                    // The two todayComplete blocks are mutually exclusive. One shows the counting
                    // layout and the start label; the other hides it and shows overIv with the
                    // review label.
                    if (currentBook.todayComplete) {
                        binding.numberTv.setVisibility(View.GONE);
                        binding.unitTv.setVisibility(View.GONE);
                        binding.unitLl.setVisibility(View.GONE);
                        binding.numberLearnedLl.setVisibility(View.GONE);
                        binding.learnedLabelTv.setVisibility(View.GONE);
                        binding.statusLearnedTv.setVisibility(View.GONE);

                        binding.overIv.setVisibility(View.VISIBLE);
                        binding.rememberTv.setText("开始复习");
                    }

                    // Runs after the todayComplete blocks: a finished book shows the all-done icon
                    // and the review label, any other plan the default icon.
                    if (currentBook.allComplete) {
                        binding.overIv.setImageResource(R.mipmap.icon_over_all);
                        binding.rememberTv.setText("开始复习");
                    } else {
                        binding.overIv.setImageResource(R.mipmap.icon_choice_blue);
                    }
                } else {
                    // With no active plan, dictId and planId are cleared. The click handlers then
                    // offer the book picker instead of starting study.
                    SPUtils.put("studyStatus", "1");
                    SPUtils.put("dictId", "");
                    planId = "";
                    binding.numberTv.setVisibility(View.VISIBLE);
                    binding.unitTv.setVisibility(View.VISIBLE);
                    binding.unitLl.setVisibility(View.VISIBLE);
                    binding.numberLearnedLl.setVisibility(View.VISIBLE);
                    binding.learnedLabelTv.setVisibility(View.VISIBLE);
                    binding.statusLearnedTv.setVisibility(View.VISIBLE);
                    binding.bookNameTv.setText("暂未选择词书");
                    binding.seekBar.setVisibility(View.GONE);
                    binding.studyedTv.setVisibility(View.GONE);
                    binding.wordTv.setVisibility(View.GONE);
                    binding.numberTv.setText("0");
                    binding.numberLearnedTv.setText("0");
                    binding.rememberTv.setText("选择词书");
                    binding.overIv.setVisibility(View.GONE);
                }

                // Recomputed on every load, so a plan that has lost its studied list resets the
                // flag to false.
                List<BookInfo> list2 = data.studied;
                if (list2 != null && list2.size() != 0) {
                    hasStudied = true;
                } else {
                    hasStudied = false;
                }
            }

            // Server rejections and transport failures are ignored here, so the views keep
            // whatever the last successful load showed.
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches; each branch sets its own target and extras before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both ids share the start-study path.
            case R.id.m_status_tv:
            case R.id.m_remember_tv:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }

                if (StringUtils.isEmpty(planId)) {
                    // postItem 1 is the second button label passed in, so only that choice opens
                    // the book picker.
                    Utils.showTip(getActivity(), "请先选择要学习的词书！", "取消", "确定", new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int postItem) {
                            if (postItem == 1) {
                                intent.setClass(requireActivity(), StudyBookActivity.class);
                                // planId is empty at this point, so the picker receives an empty
                                // or null id.
                                intent.putExtra("planId", planId);
                                intent.putExtra("isStudyed", hasStudied);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                // startStudy checks login and planId again. currentBook is non-null here because
                // planId is non-empty only after a plan loads.
                startStudy(currentBook.todayComplete);
                break;
            case R.id.m_change_iv:
                // Swaps source and target through lastLanguage, which changes the type that the
                // next translation sends.
                lastLanguage = language;
                language = otherLanguage;
                otherLanguage = lastLanguage;
                binding.leftLanguageTv.setText(language);
                binding.rightLanguageTv.setText(otherLanguage);
                break;
            case R.id.m_change_tv:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }

                if (StringUtils.isEmpty(planId)) {
                    Utils.showTip(getActivity(), "请先选择要学习的词书！", "取消", "确定", new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int postItem) {
                            if (postItem == 1) {
                                intent.setClass(requireActivity(), StudyBookActivity.class);
                                intent.putExtra("planId", planId);
                                intent.putExtra("isStudyed", hasStudied);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                intent.setClass(requireActivity(), StudyPlanActivity.class);
                intent.putExtra("status", "change");
                intent.putExtra("planId", planId);
                // These parse the capped studyNum and totalWordNum strings from the last load.
                intent.putExtra("totalSize", Integer.parseInt(totalWordNum));
                intent.putExtra("studySize", Integer.parseInt(studyNum));

                startActivity(intent);
                break;
            // Unlike the study and change routes, the book picker opens without needing an active
            // plan.
            case R.id.m_book_tv:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }

                intent.setClass(requireActivity(), StudyBookActivity.class);
                intent.putExtra("planId", planId);
                intent.putExtra("isStudyed", hasStudied);
                startActivity(intent);
                break;
            case R.id.m_camera_tv:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }

                intent.setClass(requireActivity(), CameraActivity.class);
                startActivity(intent);
                break;
            case R.id.m_new_tv:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    break;
                }

                intent.setClass(getActivity(), WordBookActivity.class);
                startActivity(intent);
                break;
            case R.id.m_start_trans_tv:
                // The translate route asks before going to login, while the other routes jump
                // straight to it.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.showTip(getActivity(), getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int postItem) {
                            if (postItem == 1) {
                                Utils.goLogin(ReciteWordsFragment.this.getActivity());
                            }
                        }
                    });
                    break;
                }

                inputText = binding.translateEt.getText().toString();
                // Blank or invalid input shows a hint and sends nothing.
                if (StringUtils.isEmpty(inputText) || !StringUtils.isValid(inputText)) {
                    showMessage(getString(R.string.输入或粘贴内容) + "!");
                    break;
                }
                // Line breaks are removed so multi-line input goes out as a single line of text.
                inputText = inputText.replaceAll("\n", "");
                // When isChargeEnabled is true the request is sent; when it is false the user goes
                // to the charge screen instead.
                if (ChargeManager.getInstance().isChargeEnabled()) {
                    HashMap<String, Object> map2 = new HashMap<>();
                    // The type tells the server the direction: "2" when the source is Chinese, "1"
                    // for any other source.
                    if (language.equals("中文")){
                        map2.put("text", inputText);
                        map2.put("type", "2");
                    }else{
                        map2.put("text", inputText);
                        map2.put("type", "1");
                    }
                    translate(map2);
                } else {
                    Utils.goCharge3(getActivity());
                }
                break;
            case R.id.m_clear_translate_tv:
                clearText(binding.translateEt, false);
                break;
            case R.id.m_clear_trans_result_tv:
                clearText(binding.transResultEt, true);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including branches that end early with break.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Asks for confirmation before clearing. flag is true only for the result box, so clearing the
     * result also hides its panel, and clearing the input leaves the panel as it is.
     */
    private void clearText(EditText editText, boolean flag) {
        Utils.showTip(getActivity(), "是否清除文本？", "取消", "确定", new ItemsClickListener() {
            @Override
            public void onItemsClick(int postItem) {
                if (postItem == 1) {
                    editText.setText("");
                    if (flag) {
                        binding.transLl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * b carries today's completion flag. The study screen opens in review mode if today's target
     * is met or the whole book is done, and in study mode otherwise. For example, todayComplete
     * false with allComplete true still gives "review".
     */
    private void startStudy(boolean b) {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(getActivity());
            return;
        }
        Intent intent = new Intent();
        if (StringUtils.isEmpty(planId)) {
            Utils.showTip(getActivity(), "请先选择要学习的词书！", "取消", "确定", new ItemsClickListener() {
                @Override
                public void onItemsClick(int postItem) {
                    if (postItem == 1) {
                        // This prompt opens the picker without the planId and isStudyed extras
                        // that onClick's prompts add.
                        startActivity(intent.setClass(requireActivity(), StudyBookActivity.class));
                    }
                }
            });
            return;
        }
        intent.setClass(requireActivity(), StudyWordActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("studyNumToday", studyNumToday);
        if (b || currentBook.allComplete) {
            intent.putExtra("status", "review");
        } else {
            intent.putExtra("status", "study");
        }
        startActivity(intent);
    }

    /**
     * Shows a translation result. Message code 1000 carries the translated string, which fills the
     * result box and reveals its panel. The scroll is posted so it runs after the new text has
     * been laid out, and only then can the view reach the true bottom.
     */
    Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1000) {
                String res = (String) msg.obj;
                binding.transLl.setVisibility(View.VISIBLE);
                binding.transResultEt.setText(res);
                binding.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
            return false;
        }
    });

    private void translate(HashMap<String, Object> map) {
        // Sends the "wordDict" command with the text and type built in onClick.
        String json = RequestParams.buildCommandJson("wordDict", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        final String requestLanguage = language;
        NetworkRequests.loadData(SpeakHttpManager.getApiService().translateWord(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                Message msg = new Message();
                msg.what = 1000;
                // The result field depends on the source language: trans for Chinese input, dst
                // otherwise. The language is the one in effect when the request was sent.
                if (requestLanguage.equals("中文")) {
                    msg.obj = data.trans;
                } else {
                    msg.obj = data.dst;
                }
                // Hands the result to resultHandler rather than touching the views in this
                // callback, so the views are updated from the handler's looper.
                resultHandler.sendMessage(msg);
            }

            @Override
            public void onDefeat(String code, String msg) {
                // Code "400" shows a generic failure text; any other rejection shows the server's
                // own message.
                if( code.equals("400")){
                    showMessage("翻译失败！");
                }else{
                    showMessage(msg);
                }
            }

            @Override
            public void onFailure(String error) {
                showMessage("翻译失败！");
            }
        });
    }

    private void initViews() {
        // Applies the status bar styling to the root layout before the listeners are wired.
        Utils.setStatusBar(getActivity(), binding.rootLl);
        binding.changeTv.setOnClickListener(this);
        binding.changeIv.setOnClickListener(this);
        binding.rememberTv.setOnClickListener(this);
        binding.unitLl.setOnClickListener(this);
        binding.cameraTv.setOnClickListener(this);
        binding.bookTv.setOnClickListener(this);
        binding.startTransTv.setOnClickListener(this);
        binding.newTv.setOnClickListener(this);
        binding.clearTranslateTv.setOnClickListener(this);
        binding.clearTransResultTv.setOnClickListener(this);

        // Gives the parsed counts a numeric start before any plan has loaded.
        studyNum = "0";
        totalWordNum = "0";
        binding.seekBar.setEnabled(false);
        // The translation box starts in the Chinese-to-English direction, so the first request
        // sends type "2".
        language = "中文";
        otherLanguage = "英文";
        // Must come last, after the defaults, so a finished load overwrites them instead of being
        // overwritten.
        loadStudyPlan();
    }

    /**
     * Every MessageView method passes its arguments unchanged to DialogHelper with this fragment
     * as the host.
     */
    @Override
    public void showData(Object o) {
        DialogHelper.showData(this, o);
    }

    @Override
    public void showDelayed(Object o, long l) {
        DialogHelper.showDelayed(this, o, l);
    }

    @Override
    public void showMessage(CharSequence charSequence) {
        DialogHelper.showMessage(this, charSequence);
    }

    @Override
    public void showLongMessage(CharSequence charSequence) {
        DialogHelper.showLongMessage(this, charSequence);
    }

    @Override
    public void showMessage(int i) {
        DialogHelper.showMessage(this, i);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
