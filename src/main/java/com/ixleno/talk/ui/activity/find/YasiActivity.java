/*
 * Shows an IELTS speaking practice screen with two pages of YasiFragment, created with the codes
 * "sc_06" and "sc_07", and a two-column tab grid kept in step with the ViewPager. A tab click
 * moves the pager, and both the click handler and the page selection listener rewrite the same
 * tabBeans flags, leaving only the current position selected. getInfo fetches the practice partner
 * data once at start; the first entry is kept in ieltsInfo and saved with SPUtils. The banner uses
 * that entry to open ChatActivity, so banner taps do nothing until the response arrives.
 */
package com.ixleno.talk.ui.activity.find;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityYasiBinding;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.YasiTabBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.home.ChatActivity;
import com.ixleno.talk.ui.adapter.BaseTitlePagerAdapter;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.TabTitleAdapter;
import com.ixleno.talk.ui.adapter.YasiTabAdapter;
import com.ixleno.talk.ui.fragment.YasiFragment;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 雅思陪练
 */
public class YasiActivity extends BaseActivity<ActivityYasiBinding> implements View.OnClickListener {

    /**
     * Pages in tab order: index 0 is Part1 and index 1 is Part2&Part3, matching tabTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Selection flags per tab, built from tabTitles in initTabs and rewritten on every page or tab
     * change.
     */
    private ArrayList<YasiTabBean> tabBeans = new ArrayList<>();
    PagerAdapter pagerAdapter;
    /**
     * Feeds both the tab grid and the indicator navigator, so its order must match fragments.
     */
    String[] tabTitles = {"Part1", "Part2&Part3"};
    YasiTabAdapter tabAdapter;
    /**
     * First entry of the getIelts response. It stays null if the request fails or returns an empty
     * list.
     */
    Datas ieltsInfo;

    @Override
    protected View createContentView() {
        binding = ActivityYasiBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.topLayout);
        binding.titleBar.backButton.setOnClickListener(view -> onBackClicked(view));
        binding.titleBar.titleText.setText("雅思陪练");
        initPager();
        binding.bannerIv.setOnClickListener(this);
        getInfo();
        initTabs();
        // setOnPageChangeListener keeps its own single slot apart from the listeners added in
        // initPager, so both run on each page change. This one uses tabAdapter, which initTabs
        // creates just before.
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected position, e.g. swiping to page 1 sets tab 0 false and
                // tab 1 true, then refreshes the grid.
                for (int i = 0; i < tabBeans.size(); i++) {
                    if (i == position) {
                        tabBeans.get(i).setSelect(true);
                    } else {
                        tabBeans.get(i).setSelect(false);
                    }
                }
                tabAdapter.setTabs(tabBeans);
                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            YasiTabBean tabBean = new YasiTabBean();
            tabBean.setTitle(tabTitles[i]);
            // Only the first tab starts selected, matching setCurrentItem(0) in initPager.
            if (i == 0) tabBean.setSelect(true);
            else tabBean.setSelect(false);
            tabBeans.add(tabBean);
        }
        tabAdapter = new YasiTabAdapter(this);
        tabAdapter.setTabs(tabBeans);
        binding.tabRv.setAdapter(tabAdapter);
        // Two columns give one cell per tab title.
        binding.tabRv.setLayoutManager(new GridLayoutManager(this, 2));// 初始化布局管理器

        tabAdapter.setListener(new YasiTabAdapter.ItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Records the position in the adapter and moves the pager. The pager's selection
                // listener then runs the same flag loop again.
                tabAdapter.setSelectedPosition(position);
                binding.viewPager.setCurrentItem(position);
                for (int i = 0; i < tabBeans.size(); i++) {
                    if (i == position) {
                        tabBeans.get(i).setSelect(true);
                    } else {
                        tabBeans.get(i).setSelect(false);
                    }
                }
                tabAdapter.setTabs(tabBeans);
                tabAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initPager() {
        //初始化Fragment
        fragments.add(YasiFragment.newInstance("sc_06"));
        fragments.add(YasiFragment.newInstance("sc_07"));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers both pages, so each fragment stays alive once created.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page is cast to YasiFragment and told to load its content when it becomes
                // selected.
                YasiFragment fragment = (YasiFragment) pagerAdapter.getItem(position);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 导航器
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(Utils.dip2px(this, 15));
        BaseTitlePagerAdapter commonAdapter = new TabTitleAdapter();
        commonAdapter.setViewPager(binding.viewPager);
        commonAdapter.addTitles(tabTitles);
        commonNavigator.setAdapter(commonAdapter);
        binding.indicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager so its highlight follows swipes and scroll offsets.
        ViewPagerHelper.bind(binding.indicator, binding.viewPager);
    }

    private void getInfo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The parameter map is empty; the command name "getIelts" alone selects the data.
        String jsonBody = RequestParams.buildCommandJson("getIelts", paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService()
                .getIelts(AppConfig.getAppName(), CommonParams.getCommonHeaders(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean respContent) {
                // respContent.data is treated as a list of Datas. Only its first element is used,
                // and an empty list leaves ieltsInfo unchanged.
                List<Datas> contents = (List) respContent.data;
                if (contents.size() > 0) {
                    ieltsInfo = contents.get(0);
                    // Saved as JSON under "yasiAnchorInfo", so it can be read back later without
                    // another request.
                    SPUtils.put("yasiAnchorInfo", JsonUtils.toJson(ieltsInfo));
                }
            }

            // Failures leave ieltsInfo null, which keeps the banner inactive.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onDefeat(String code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_banner_iv:
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    // anchor info not loaded yet
                    if (ieltsInfo == null) {
                        break;
                    }
                    // Any audio playback is released before the chat screen opens.
                    MusicPlayer.release();
                    Intent intent = new Intent();
                    intent.setClass(this, ChatActivity.class);
                    // The role's id, media URLs, TTS voice and name come from ieltsInfo. "type" as
                    // "1" and isForbidTip as true are fixed for this entry point.
                    intent.putExtra("type", "1");
                    intent.putExtra("roleId", ieltsInfo.id);
                    intent.putExtra("videoUrl", ieltsInfo.roleVideo);
                    intent.putExtra("ttsVoice", ieltsInfo.ttsVoice);
                    intent.putExtra("speakUrl", ieltsInfo.greetTts);
                    intent.putExtra("coverUrl", ieltsInfo.coverUrl);
                    intent.putExtra("isForbidTip",true);
                    intent.putExtra("roleName",ieltsInfo.aiRole);
                    startActivity(intent);
                } else {
                    Utils.goLogin(YasiActivity.this);
                }
                break;
        }
        // Tracking runs for every click, including a banner tap ignored while ieltsInfo is null.
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

}
