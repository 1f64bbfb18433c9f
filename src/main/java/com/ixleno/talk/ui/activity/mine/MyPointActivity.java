/*
 * Shows the user's point balance above two tabs of point records, one for gains and one for
 * spending. loadUserRights asks GetUserRight for the per-group figures, sums the entries whose
 * sellgroup is "3" and writes the total, monthly and top-up amounts into the header. The screen
 * registers with RxBus on the "refresh" tag and reloads half a second after a "pay_point_success"
 * event. The top-up entry is shown only when ChargeManager allows charging.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.PointInfo;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.StudyIndicatorAdapter;
import com.ixleno.talk.ui.fragment.ExpendRecordsFragment;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.MyPointBinding;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MyPointActivity extends BaseActivity<MyPointBinding> implements View.OnClickListener {
    List<PointInfo> pointInfos = new ArrayList<>();
    /**
     * Sums rebuilt on every successful load. They are zeroed first, so repeated loads do not add
     * up.
     */
    float oilPoints=0,totalPoints=0,monthlyRemaining=0,freePoints=0;

     PagerAdapter pagerAdapter;
    /**
     * Used only to delay the reload after a payment event, and cleared in onDestroy.
     */
    private final Handler refreshHandler = new Handler();
    private void loadUserRights(){
        HashMap<String, String> postMap = new HashMap<>();
        String json = RequestParams.buildTokenCommandJson("GetUserRight", postMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The timestamp argument is the current time in whole seconds, as a string.
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().getUserRight(AppConfig.getAppName(),System.currentTimeMillis() / 1000 + "", requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {


                Data data = (Data) responseBean.data;
                // The whole list is replaced, not merged with the previous load.
                pointInfos = data.numberdetail;
                oilPoints = 0;
                totalPoints = 0;
                monthlyRemaining = 0;
                freePoints = 0;
                for (int i = 0; i < pointInfos.size(); i++) {
                    // Entries in any other sellgroup contribute nothing to any of the figures.
                    if (pointInfos.get(i).sellgroup.equals("3")){
                        freePoints += Float.parseFloat(pointInfos.get(i).remainingfree);
                        monthlyRemaining += Float.parseFloat(pointInfos.get(i).remainingquantity);
                        oilPoints += Float.parseFloat(pointInfos.get(i).oil);
                    }
                }

                // Free points count toward the total but are not shown on a line of their own. For
                // example, free 10.5, monthly 20 and top-up 5 give a total of 35.5, shown as 35
                // because every figure is cast to int.
                totalPoints = freePoints + monthlyRemaining + oilPoints;
                binding.totalPointsView.setText("" + (int) totalPoints);
                binding.monthlyView.setText("月剩余量（按月重置）：" + (int) (monthlyRemaining) + "积分");
                binding.oilView.setText("加油包剩余量（长期有效）：" + (int) (oilPoints) + "积分");
            }

            // On a refusal or a failure nothing changes, so the figures from the previous load
            // stay on screen.
            @Override
            public void onDefeat(String code, String errmsg) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    @Override
    protected View createContentView() {
        binding = MyPointBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Fragments and tabTitles go in the same order: "add" records under the first title and
     * "expend" records under the second.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    String[] tabTitles = new String[]{
            "获取记录",
            "消耗记录"
    };

    @Override
    protected void initView() {

        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.titleText.setText("我的积分");
        RxBus.get().register(this);

        fragments.add(ExpendRecordsFragment.newInstance("add"));
        fragments.add(ExpendRecordsFragment.newInstance("expend"));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // With a limit of 2, both tab fragments stay alive when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setCurrentItem(0);
        MyCommonNavigator myCommonNavigator = new MyCommonNavigator(this);
        myCommonNavigator.setSkimOver(true);
        StudyIndicatorAdapter studyIndicatorAdapter = new StudyIndicatorAdapter();
        studyIndicatorAdapter.setNormalStyle(R.color.white, R.drawable.rect_theme_15);
        studyIndicatorAdapter.setSelectedStyle(R.color.title_color, 0);
        studyIndicatorAdapter.setViewPager(binding.viewPager);
        studyIndicatorAdapter.addTitles(tabTitles);
        myCommonNavigator.setAdapter(studyIndicatorAdapter);
        binding.magicIndicator.setNavigator(myCommonNavigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);



        // Hides the top-up entry when charging is disabled. Its click handler is still attached.
        if (!ChargeManager.getInstance().isChargeEnabled()) {
            binding.oilBagView.setVisibility(View.GONE);
        } else {
            binding.oilBagView.setVisibility(View.VISIBLE);
        }
        VipManager vipManager = VipManager.getInstance(this);
        vipManager.fetchUserRights("", null);
        // First load of the balance; later loads come only from onRefresh.
        loadUserRights();
        binding.titleBar.backButton.setOnClickListener(this);
        binding.oilBagView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_oil_bag_tv:
                Utils.goCharge4(this,1);
                break;
            default:
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what initView registered, so no refresh event reaches a destroyed activity.
        RxBus.get().unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(CouponEntry message) {

        // Only "pay_point_success" triggers a reload, 500 ms later on refreshHandler. Other titles
        // on the same tag are ignored.
        if (message.title.equals("pay_point_success")) {
            refreshHandler.postDelayed(() -> loadUserRights(), 500);
        }
    }
}
