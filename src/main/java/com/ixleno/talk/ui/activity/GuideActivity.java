/*
 * Onboarding pager that builds a fixed list of guide pages and shows them in a ViewPager. The last
 * page, the only one flagged 1, is a level picker, and every page except that one gets a dot; page
 * selection keeps the dots and the next button's label in step. Next advances one page or, on the
 * last page, goes home, while the on-screen back button steps back and does nothing on the first
 * page. The system back key goes home directly, which stores a flag in preferences, opens
 * HomeActivity with index 1 and finishes. A level chosen in the pager is stored zero-based under
 * "level_index".
 */
package com.ixleno.talk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.GuidePage;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.TraditionalPagerAdapter;
import com.ixleno.talk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements TraditionalPagerAdapter.OnConfigSelectedListener {
    private static final String FIRST_LAUNCH_KEY = "first_launch";
    private static final String PREFS_NAME = "app_prefs";

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button nextButton;
    private ImageButton backButton;
    private List<GuidePage> pages = new ArrayList<>();
    private TraditionalPagerAdapter pagerAdapter;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_guide, null);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        RxBus.get().register(this);
        bindViews();
        initPages();
        // Order matters: pages are filled before the adapter is built, and dots are built after
        // pages because their count comes from pages.size().
        initViewPager();
        initDots();
        bindListeners();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        nextButton = findViewById(R.id.btnNext);
        backButton = findViewById(R.id.btnBack);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this::onNextClick);
        backButton.setOnClickListener(this::onBackClick2);
    }

    private void initViewPager() {
        pagerAdapter = new TraditionalPagerAdapter(this, pages);
        pagerAdapter.setOnConfigSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
                updateButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initPages() {
        // APP_TYPE 2 selects a different welcome title on the first page; the other four pages are
        // the same for every build.
        if (2 == AppConfig.APP_TYPE) {
            pages.add(new GuidePage(R.mipmap.guide_1, "Hello！\n 欢迎使用Talk AI", "口袋里的一对一外教，走到哪，练到哪", 0));
        } else {
            pages.add(new GuidePage(R.mipmap.guide_1, "Hello！\n 欢迎使用VocaAI", "口袋里的一对一外教，走到哪，练到哪", 0));
        }
        pages.add(new GuidePage(R.mipmap.guide_2, "场景对话", "沉浸式场景，实战中英语自然流利", 0));
        pages.add(new GuidePage(R.mipmap.guide_3, "同声传译", "实时翻译无阻碍，对话流畅不卡壳", 0));
        pages.add(new GuidePage(R.mipmap.guide_4, "雅思模拟考场", "精准评分，真实体验，快速突破口语瓶颈", 0));
        // Must stay last: the dots, the button label and onNextClick all treat index pages.size()
        // - 1 as the final page.
        pages.add(new GuidePage(R.mipmap.guide_4, "请选择最符合您当前英语水平的级别", "精准匹配难度，让对话练习更有效", 1));
    }

    /**
     * With the five pages, four dots are added and updateDots(0) highlights the first.
     */
    private void initDots() {
        dotsLayout.removeAllViews();
        // The last page (level selection) gets no dot
        for (int i = 0; i < pages.size() - 1; i++) {
            View dot = new View(this);
            int size = getResources().getDimensionPixelSize(R.dimen.dot_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.dot_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.dot_unselected);
            dotsLayout.addView(dot);
        }
        updateDots(0);
    }

    /**
     * A position past the dot count, such as the last page (position 4 with 4 dots), leaves every
     * dot unselected; the dots are hidden there by updateButtons anyway.
     */
    private void updateDots(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            View dot = dotsLayout.getChildAt(i);
            if (i == position) {
                dot.setBackgroundResource(R.drawable.dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.dot_unselected);
            }
        }
    }

    /**
     * The last page gets the finish label and hides the dots; the position 0 branch and the
     * general branch do the same thing. This only runs on page selection, so the first page keeps
     * whatever label the layout gives the button.
     */
    private void updateButtons(int position) {
        if (position == pages.size() - 1) {
            nextButton.setText("立即使用");
            dotsLayout.setVisibility(View.GONE);
        } else if (position == 0) {
            nextButton.setText("下一步");
            dotsLayout.setVisibility(View.VISIBLE);
        } else {
            nextButton.setText("下一步");
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With five pages, items 0 to 3 advance with animation and item 4 goes home; the click is
     * reported to the tracking helper after navigation in both cases.
     */
    private void onNextClick(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < pages.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        } else {
            goToHome();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick2(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1, true);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores true under the PREFS_NAME key, which isFirstLaunch reads back.
     */
    private void goToHome() {
        setFirstLaunch(true);
        Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
        finish();
        // Applied after startActivity and finish so the slide animation covers this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onConfigSelected(int level) {
        // Stores the level minus one, so level 1 becomes index 0.
        SPUtils.put("level_index", level - 1);
    }

    /**
     * The context argument is not used; it returns the boolean stored under PREFS_NAME, false
     * until goToHome has stored true.
     */
    public static boolean isFirstLaunch(Context context) {
        return (Boolean) SPUtils.get(PREFS_NAME, false);
    }

    private void setFirstLaunch(boolean firstLaunch) {
        SPUtils.put(PREFS_NAME, firstLaunch);
    }

    @Override
    public void onBackPressed() {
        // Skips any remaining pages and goes home exactly as finishing the guide does, instead of
        // just closing the activity.
        goToHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }
}
