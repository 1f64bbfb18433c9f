/*
 * Word-book picker that fetches the dictionary categories from the server and builds a ViewPager
 * with one StudyBookFragment tab per category. A StudyFragment "在学" tab comes first when the
 * intent carries a non-empty planId or a true "isStudyed" flag. initView reads those extras, then
 * loadBooks posts the request, and each of its three callbacks calls setupPager, so the pager is
 * built whether or not the request succeeds. The fragments list drives the pager and the titles
 * list drives the tab indicator; both are filled in step, so each tab title matches the page at
 * the same index.
 */
package com.ixleno.talk.ui.activity.word;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.StudyBookActivityBinding;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.StudyIndicatorAdapter;
import com.ixleno.talk.ui.fragment.StudyBookFragment;
import com.ixleno.talk.ui.fragment.StudyFragment;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 选择词书界面：有学习计划或已学习时先展示在学页，其后为各词书分类页
 */
public class StudyBookActivity extends BaseActivity<StudyBookActivityBinding> implements View.OnClickListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    List<Datas> books = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    PagerAdapter pagerAdapter;

    String planId;

    boolean isStudied;

    private void setupPager() {
        // The callback can arrive after the screen has started closing, and building fragments is
        // skipped in that case.
        if (isFinishing()) return;
        // Example: planId "p1" and two categories give titles ["在学", first, second] and three
        // fragments; with no plan and no study flag, the first tab is the first category.
        if (!StringUtils.isEmpty(planId) || isStudied) {
            fragments.add(StudyFragment.newInstance(""));
            titles.add("在学");
        }

        for (int i = 0; i < books.size(); i++) {
            titles.add(books.get(i).typeName);
            fragments.add(StudyBookFragment.newInstance(books.get(i)));
        }

        // Up to three pages on either side of the current one are kept alive; the pager opens at
        // index 0, which is the 在学 tab when present.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        StudyIndicatorAdapter adapter = new StudyIndicatorAdapter();
        adapter.setNormalStyle(R.color.white, R.drawable.rect_theme_15);
        adapter.setSelectedStyle(R.color.title_color, 0);
        adapter.setViewPager(binding.viewPager);
        adapter.setTitles(titles);
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // The binding makes the indicator follow the pager's scrolls and page changes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void loadBooks() {
        // The command is named getDictType, takes an empty parameter map and is sent as a JSON
        // request body.
        String json = RequestParams.buildCommandJson("getDictType", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.request(SpeakHttpManager.getApiService().getDictType(AppConfig.getAppName(), CommonParams.build(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                books = (List<Datas>) response.data;
                setupPager();
            }

            @Override
            public void onDefeat(String code, String message) {
                // On a server-reported or network failure the message is shown and books keeps its
                // initial empty list, so the pager holds at most the 在学 tab.
                showToast(message);
                setupPager();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                setupPager();
            }
        });
    }

    @Override
    protected View createContentView() {
        binding = StudyBookActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootLayout);
        binding.commonTitle.titleLayout.setBackgroundResource(R.color.transparent);
        binding.commonTitle.titleText.setText("选择词书");
        planId = getIntent().getStringExtra("planId");
        isStudied = getIntent().getBooleanExtra("isStudyed", false);

        binding.commonTitle.backButton.setOnClickListener(this);

        loadBooks();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click closes the screen.
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
