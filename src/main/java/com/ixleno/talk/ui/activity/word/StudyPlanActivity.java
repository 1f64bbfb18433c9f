/*
 * Lets the user choose how many words to study per day and shows how many days the remaining words
 * would take, then creates, edits or switches a study plan on the server. initView reads the word
 * counts from the intent and builds two parallel option lists, so plan option i always pairs with
 * day option i. Scrolling either wheel updates planNum or studyDays, highlights the chosen label,
 * moves the other wheel to the same index and recomputes the finish date in updateSummary. The
 * confirm button checks login, shows a dialog and then sends one of three requests chosen by
 * status; each success posts a refresh event and closes the screen.
 */
package com.ixleno.talk.ui.activity.word;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.HandlerHelper;
import com.ixleno.talk.api.callback.MainThreadPoster;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.CommonDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.StudyPlanBinding;
import com.ixleno.talk.widget.wheelview.WheelChangedListener;
import com.ixleno.talk.widget.wheelview.WheelScrollListener;
import com.ixleno.talk.widget.wheelview.WheelView;
import com.ixleno.talk.widget.wheelview.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 制定计划计划
 */
public class StudyPlanActivity extends BaseActivity<StudyPlanBinding> implements View.OnClickListener, MainThreadPoster {
    /**
     * Both lists are filled together in initView and indexed in step: the entry at index i in
     * studyDayOptions is the day count for the plan count at index i.
     */
    List<String> planNumOptions = new ArrayList<>();
    List<String> studyDayOptions = new ArrayList<>();
    PlanWheelAdapter planNumAdapter;
    /**
     * These sizes go to both adapters and are reapplied by highlightSelected to the chosen and
     * unchosen labels.
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 15;
    /**
     * Both hold wheel labels with their suffix ("个" or "天"); code that needs a number strips the
     * suffix and parses the rest.
     */
    String planNum, studyDays;
    /**
     * Written by the wheel change listeners; the day wheel compares selectedPlanNumIndex with its
     * own index to decide whether the plan wheel must move.
     */
    int selectedPlanNumIndex, selectedDayIndex;
    PlanWheelAdapter dayAdapter;
    /**
     * Finish time in epoch seconds; it stays 0 until updateSummary first runs, which confirmDialog
     * checks.
     */
    long planEndTime;
    int totalSize, studySize;
    String planId;
    /**
     * Compared by the dialog's positive button: "change" edits, "switch" switches, and any other
     * value creates a new plan.
     */
    String status;//change，编辑
    /**
     * The first confirm tap while logged out opens login and sets this flag; a second tap while
     * still logged out closes the screen.
     */
    boolean loginRetried = false;
    Handler handler = new Handler();

    @Override
    protected View createContentView() {
        binding = StudyPlanBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.statusBarView);
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        binding.titleBar.titleText.setText("制定计划");
        binding.titleBar.titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.planNumWheel.setShadowColor(ContextCompat.getColor(this,R.color.transparent),  ContextCompat.getColor(this,R.color.transparent),  ContextCompat.getColor(this,R.color.transparent));
        binding.dayWheel.setShadowColor(ContextCompat.getColor(this,R.color.transparent),  ContextCompat.getColor(this,R.color.transparent),  ContextCompat.getColor(this,R.color.transparent));
        totalSize = getIntent().getIntExtra("totalSize", 0);
        studySize = getIntent().getIntExtra("studySize", 0);
        planId = getIntent().getStringExtra("planId");
        status = getIntent().getStringExtra("status");
        // size is the number of plan options, in steps of 5, rounded up to cover totalSize and
        // capped at 20. Example: totalSize 23 gives 4 + 1 = 5 options (5 to 25); 500 or more gives
        // 20 options (5 to 100); 0 gives none.
        int size = 20;
        if (totalSize < 500) {
            size = totalSize / 5 + (totalSize % 5 > 0 ? 1 : 0);
        }
        // i is raised before it is added, so the first label is "5个" and the last is size * 5.
        for (int i = 0; i < size * 5; ) {
            i += 5;
            planNumOptions.add(i + "个");
        }
        for (int i = 0; i < planNumOptions.size(); i++) {
            int planNum = Integer.parseInt(planNumOptions.get(i).replace("个", ""));
            // Ceiling division of the words still to learn by the daily count. Example: 23 total,
            // 3 studied, 15 a day gives 20 / 15 = 1 plus 1 for the remainder, so "2天". With
            // nothing left every entry is "0天".
            int days = (totalSize - studySize) / planNum + ((totalSize - studySize) % planNum > 0 ? 1 : 0);
            studyDayOptions.add(days + "天");
        }
        // Matches the first plan option, so the dialog has a value before the wheel is ever
        // touched.
        planNum = "5个";
        planNumAdapter = new PlanWheelAdapter(this, planNumOptions, -1, selectedTextSize, normalTextSize);
        binding.planNumWheel.setVisibleItems(5);
        binding.planNumWheel.setViewAdapter(planNumAdapter);
        binding.planNumWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Runs as the wheel moves, keeping planNum and the highlight current before
                // scrolling stops.
                int itemNum = wheel.getCurrentItem();
                String num = (String) planNumAdapter.getItemText(itemNum);
                planNum = num;
                highlightSelected(num, planNumAdapter);
                selectedPlanNumIndex = wheel.getCurrentItem();
            }
        });
        binding.planNumWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int itemNum = wheel.getCurrentItem();
                String num = (String) planNumAdapter.getItemText(itemNum);
                highlightSelected(num, planNumAdapter);
                // Once the activity is finishing, the other wheel and the summary are left alone.
                if (isFinishing()) {
                    return;
                }
                // Moves the day wheel to the same index so the shown day count stays paired with
                // the chosen daily count.
                binding.dayWheel.setCurrentItem(wheel.getCurrentItem(), true);
                updateSummary();
            }
        });
        dayAdapter = new PlanWheelAdapter(this, studyDayOptions, -1, selectedTextSize, normalTextSize);
        binding.dayWheel.setVisibleItems(5);
        binding.dayWheel.setViewAdapter(dayAdapter);
        // Starts at the fourth day option, or the last one if there are fewer, and "0天" when the
        // list is empty so updateSummary can still parse it.
        studyDays = studyDayOptions.isEmpty() ? "0天" : studyDayOptions.get(Math.min(3, studyDayOptions.size() - 1));
        binding.dayWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int itemNum = wheel.getCurrentItem();
                String day = (String) dayAdapter.getItemText(itemNum);
                studyDays = day;
                highlightSelected(day, dayAdapter);
                selectedDayIndex = wheel.getCurrentItem();
            }
        });
        binding.dayWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int itemNum = wheel.getCurrentItem();
                String day = (String) dayAdapter.getItemText(itemNum);
                highlightSelected(day, dayAdapter);
                if (isFinishing()) {
                    return;
                }
                // The plan wheel is moved only when its index differs from this wheel's.
                if (selectedPlanNumIndex != wheel.getCurrentItem()) {
                    binding.planNumWheel.setCurrentItem(wheel.getCurrentItem(), true);
                }
                updateSummary();
            }
        });

        // After 500 ms the plan wheel animates to index 2, which triggers the same listeners that
        // sync the day wheel and the summary.
        handler.postDelayed(scrollRunnable, 500L);
        binding.titleBar.backButton.setOnClickListener(this);
        binding.mChangeTv.setOnClickListener(this);
    }

    /**
     * Posted once from initView and removed in onDestroy.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            binding.planNumWheel.setCurrentItem(2, true);
        }
    };

    private void updateSummary() {
        int studyDay = Integer.parseInt(studyDays.replace("天", ""));
        if (studyDay == 0) {
            planEndTime = System.currentTimeMillis() / 1000;
        } else {
            // Today counts as day one, so n days end n - 1 days from now. Example: 2 days gives
            // now + 86400 seconds; 0 days keeps the current time.
            planEndTime = System.currentTimeMillis() / 1000 + (studyDay - 1) * 24 * 60 * 60;
        }
        // Shows the remaining word count in a coloured span and the finish date, passed to
        // formatDate as a string of epoch seconds.
        binding.summaryTv.setText(Html.fromHtml("待背<font color='#709FFF'>" + (totalSize - studySize) + "</font>个，预计" + CommonParams.formatDate("" + planEndTime, "yyyy年MM月dd日") + "背完"));
    }

    /**
     * Each wheel row is inflated from item_study with its text in tempValue; items refers to one
     * of the option lists built in initView.
     */
    private class PlanWheelAdapter extends WheelTextAdapter {
        List<String> items;

        protected PlanWheelAdapter(Context context, List<String> items, int currentItem, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_study, 0, currentItem, selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // With an empty list, an empty label is returned instead of reading a missing index.
            if (items.size() > 0) {
                return items.get(index);
            } else {
                return "";
            }
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click on either button is also reported to the tracking helper after the action.
        if (v.getId() == R.id.m_back_iv) {
            finish();
        } else if (v.getId() == R.id.m_change_tv) {
            confirmDialog();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 高亮滚轮中与选中文字相同的条目
     *
     * @param selectedNum 选中的文字
     * @param adapter     滚轮适配器
     */
    public void highlightSelected(String selectedNum, PlanWheelAdapter adapter) {
        // Matching is by text, so repeated labels are all highlighted; day counts can repeat, such
        // as 20 remaining words giving "1天" for both 20 and 25 a day.
        ArrayList<View> arrayList = adapter.getItemViews();
        int length = arrayList.size();
        for (int i = 0; i < length; i++) {
            TextView currentText = (TextView) arrayList.get(i);
            String temp = currentText.getText().toString();
            if (selectedNum.equals(temp)) {
                currentText.setTextColor(ContextCompat.getColor(this, R.color.title_color));
                currentText.setTextSize(selectedTextSize);
            } else {
                currentText.setTextColor(ContextCompat.getColor(this, R.color.trans_txt));
                currentText.setTextSize(normalTextSize);
            }
        }
    }

    private void confirmDialog() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            if (loginRetried) {
                finish();
            } else {
                loginRetried = true;
                Utils.goLogin(this);
            }
            return;
        }
        // If no scroll has finished yet, the date is computed now so the dialog does not show time
        // zero.
        if (planEndTime == 0) {
            updateSummary();
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("确定制定计划\n每日学习" + planNum + ",预计" + CommonParams.formatDate("" + planEndTime, "yyyy年MM月dd日") + "背完");
        commonDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling still stores the chosen daily count locally, with no network call,
                // before closing.
                SPUtils.put("study_today_number", planNum.replace("个", ""));
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        commonDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("change")) {
                    editStudyPlan();
                } else if (status.equals("switch")) {
                    switchStudyPlan();
                } else {
                    submitStudyPlan();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        commonDialog.show();
    }

    private void submitStudyPlan() {
        // The count sent is capped at the total word count. Example: totalSize 23 with "25个"
        // chosen sends 23.
        int num = Integer.parseInt(planNum.replace("个", ""));
        if (num > totalSize) {
            num = totalSize;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("dictid", planId);
        map.put("plannum", num + "");
        // The named method and the map become a JSON body, sent with the app name and the user's
        // token.
        String params = RequestParams.build("createStudyPlan", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        NetworkRequests.requestString(SpeakHttpManager.getApiService().createStudyPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean entity) {
                // Listeners for the "refresh" tag receive this event and reload the plan before
                // this screen closes.
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                finish();
            }

            // Server rejections and transport failures both show their message and leave the
            // screen open so the user can try again.
            @Override
            public void onDefeat(String code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sends the plan id with the daily count and the day count from the wheels as they are,
     * without the cap used when creating.
     */
    private void editStudyPlan() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", planId);
        map.put("plannum", planNum.replace("个", ""));
        map.put("studydays", studyDays.replace("天", ""));
        String params = RequestParams.build("editPlan", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        NetworkRequests.requestString(SpeakHttpManager.getApiService().editPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean entity) {
                showToast("修改成功");
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                finish();
            }

            @Override
            public void onDefeat(String code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sends only the plan id and daily count, and goes through loadData rather than requestString.
     */
    private void switchStudyPlan() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", planId);
        map.put("plannum", planNum.replace("个", ""));
        String params = RequestParams.build("switchPlan", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().switchPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean entity) {
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                finish();
            }

            @Override
            public void onDefeat(String code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending initial scroll so it cannot touch the wheels after the activity is
        // destroyed.
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * The MainThreadPoster methods all delegate to HandlerHelper keyed by this activity, apart
     * from the handler field used for the initial scroll.
     */
    @Override
    public boolean post(Runnable r) {
        return HandlerHelper.post(this, r);
    }

    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return HandlerHelper.postAtTime(this, r, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return HandlerHelper.postDelayed(this, r, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        HandlerHelper.removeCallbacks(this, r);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerHelper.removeCallbacksAndMessages(this);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper.getHandler(this);
    }
}
