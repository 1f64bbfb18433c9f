/*
 * Builds the learning tools screen from two chained server requests. The first fetches the
 * dictionary list, whose names become tabs after two fixed tabs. The second fetches the prompt
 * list and stores it in SortInfoStore together with the subset marked collected. Only after both
 * succeed is the ViewPager built, with one CreatesFragment per title and the tab indicator bound
 * to it. A failure at either step shows a toast, and the pager is never set up.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ChoiceLearnBinding;
import com.ixleno.talk.manager.SortInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.SceneIndicatorAdapter;
import com.ixleno.talk.ui.fragment.CreatesFragment;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ChoiceLearnActivity extends BaseActivity<ChoiceLearnBinding> {

    /**
     * One fragment per title, in the same order; only setupViewPager fills it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles: indexes 0 and 1 are fixed, and dictionary names follow from index 2.
     */
    String[] titles;
    List<Datas> dictList = new ArrayList<>();
    PagerAdapter pagerAdapter;

    @Override
    protected View createContentView() {

        binding = ChoiceLearnBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleBar.titleLayout);

        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
        binding.titleBar.titleText.setText("学习工具");

        // Starts the request chain; the pager is built later, from inside the network callbacks.
        loadDictList();
    }
    /**
     * Needs titles set and the store filled, which loadPromptList ensures by calling this last.
     */
    private void setupViewPager() {
        for (int i = 0; i < titles.length; i++) {
            fragments.add(CreatesFragment.newInstance(titles[i]));
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);

        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the title count keeps every page alive once it is created; e.g. 5
        // titles keep all 5 fragments.
        binding.viewPager.setOffscreenPageLimit(titles.length);
        binding.viewPager.setCurrentItem(0);
        // Added after setCurrentItem(0), so the first page does not go through this listener; each
        // later selection calls lazyLoad on the chosen fragment.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int index) {
                CreatesFragment fragment = (CreatesFragment) pagerAdapter.getItem(index);
                if (fragment != null) {
                    fragment.lazyLoad();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab strip: normal tabs use white text on the rounded background, and the selected tab
        // uses the title colour with no background.
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        SceneIndicatorAdapter titleNavigatorAdapter = new SceneIndicatorAdapter();
        titleNavigatorAdapter.setNormalStyle(R.color.white, R.drawable.rect_4e5fff_r10);
        titleNavigatorAdapter.setSelectedStyle(R.color.title_color, R.color.transparent);
        titleNavigatorAdapter.setViewPager(binding.viewPager);
        titleNavigatorAdapter.setTitles(titles);
        commonNavigator.setAdapter(titleNavigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager swipes and scroll offsets.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }
    private void loadDictList() {

        Map<String, Object> map = new HashMap<>();
        // Sent as a "getDictList" command JSON with this query, along with the app name and common
        // headers.
        map.put("query", "write_code");

        String json = RequestParams.buildCommandJson("getDictList", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getDictList(AppConfig.getAppName(), CommonParams.getHeaders(), requestBody), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onDefeat(String defeatType, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                dictList = (List<Datas>) responseBean.data;

                // Two extra slots for the fixed tabs: e.g. 3 dictionary entries give 5 titles,
                // with names at indexes 2, 3 and 4.
                titles = new String[dictList.size() + 2];
                titles[0] = "全部";
                titles[1] = "收藏";

                for (int i = 0; i < dictList.size(); i++) {
                    titles[i + 2] = dictList.get(i).dictName;
                }

                // The second request starts only after the titles exist, so the pager is never
                // built without them.
                loadPromptList();

            }
        });
    }

    private void loadPromptList() {

        Map<String, Object> map = new HashMap<>();
        // An empty category string is sent as the request filter.
        map.put("category", "");

        String json = RequestParams.buildCommandJson("getPromptList", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        NetworkRequests.loadSortList(SpeakHttpManager.getApiService().getPromptList(AppConfig.getAppName(), CommonParams.getHeaders(), requestBody), new ApiCallback() {
            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onDefeat(String defeatType, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                List<SortInfo> list = (List<SortInfo>) responseBean.data;

                // Both stored lists are cleared before the new data is saved, so the store holds
                // this response's data.
                SortInfoStore.getInstance().clearList();
                SortInfoStore.getInstance().clearCollect();
                SortInfoStore.getInstance().saveList(list);

                List<SortInfo> collectList = new ArrayList<>();
                for (SortInfo sortInfo : list) {
                    // Only entries whose collected field is the string "1" go into the separately
                    // saved collected list.
                    if (sortInfo.collected.equals("1")) {
                        collectList.add(sortInfo);
                    }
                }
                SortInfoStore.getInstance().saveCollect(collectList);

                // Called last, so the fragments are created after the store already holds this
                // response.
                setupViewPager();
            }
        });
    }
    /*--------------------------------------------------------------------------------------------------*/
    /*--- 事件处理 ------------------------------------------------------------*/
    /*--------------------------------------------------------------------------------------------------*/
    private void onBackClicked(View view) {
        // Closes the screen first, then reports the back click to the tracker.
        finish();

        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

}
