/*
 * Fetches the "scene_code" dictionary from the server and builds one ChoiceSceneFragment tab per
 * entry, with a ViewPager and a title indicator strip. initView reads the "flag" extra and then
 * calls loadSceneDictionary. Its success callback fills dictList and dictNames in the same order,
 * and setupViewPager turns those two into fragments, an adapter and indicator titles. lazyLoad is
 * called on the first page once the pager has laid out, and again on each page the user selects.
 * Every network callback and posted task checks isActivityAlive and binding before it touches
 * views.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityChoiceSceneBinding;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.SceneIndicatorAdapter;
import com.ixleno.talk.ui.fragment.ChoiceSceneFragment;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Screen that lists scene categories as swipeable tabs.
 */
public class ChoiceSceneActivity extends BaseActivity<ActivityChoiceSceneBinding> {

    /**
     * Created by setupViewPager and null until the dictionary has loaded, so notifyCurrentFragment
     * and the page listener only run after it exists.
     */
    PagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    String[] dictNames;
    /**
     * Parallel to dictNames: entry i gives tab title i (dictName) and fragment i's argument
     * (dictValue).
     */
    List<Datas> dictList = new ArrayList<>();
    /**
     * Holds the "flag" intent extra, turned into "" when missing or empty; nothing else in this
     * class reads it.
     */
    private String sceneFlag;

    public String getSceneFlag() {
        return sceneFlag;
    }

    public void setSceneFlag(String sceneFlag) {
        this.sceneFlag = sceneFlag;
    }


    /**
     * onPageSelected does not fire for the item the pager starts on, so this call gives page 0 its
     * lazyLoad; the binding is captured when the task is posted.
     */
    private void notifyCurrentFragment(ActivityChoiceSceneBinding binding) {
        // The posted task can run after the screen has started finishing, so views are left alone
        // in that case.
        if (!isActivityAlive() || this.binding == null) {
            return;
        }
        Fragment current = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        if (current instanceof ChoiceSceneFragment) {
            ((ChoiceSceneFragment) current).lazyLoad();
        }

    }

    /**
     * Sends the "getDictList" command with query "scene_code" as a JSON body; the result arrives
     * asynchronously in the callback below.
     */
    private void loadSceneDictionary() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "scene_code");
        String json = RequestParams.buildCommandJson("getDictList", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        NetworkRequests.loadDatasList(SpeakHttpManager.getInstance().getDictList(AppConfig.getAppName(), CommonParams.get(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // The response can arrive after the activity has closed, so the UI is not built
                // then.
                if (!isActivityAlive() || binding == null) {
                    return;
                }
                if (null == bean || bean.data == null) {
                    return;
                }
                // The cast only checks that data is a List; each element's type is checked when it
                // is read in the loop below.
                dictList = (List<Datas>) bean.data;
                // An empty list leaves the pager without an adapter and shows no message.
                if (dictList == null || dictList.isEmpty()) {
                    return;
                }
                // For example, three entries give three titles here and three fragments in
                // setupViewPager.
                dictNames = new String[dictList.size()];
                for (int i = 0; i < dictList.size(); i++) {
                    dictNames[i] = dictList.get(i).dictName;
                }
                setupViewPager();

            }

            @Override
            public void onDefeat(String code, String msg) {
                // Errors only show a toast; the pager stays empty.
                showToast(msg);
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    private void setupViewPager() {
        if (!isActivityAlive() || binding == null) {
            return;
        }
        if (null == dictNames || dictList == null || dictList.isEmpty()) {
            return;
        }
        // Cleared first so a repeated call does not append a second set of fragments.
        fragments.clear();
        for (int i = 0; i < dictNames.length; i++) {
            fragments.add(ChoiceSceneFragment.newInstance(dictList.get(i).dictValue));
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        final ActivityChoiceSceneBinding currentBinding = binding;
        if (currentBinding == null) {
            return;
        }
        currentBinding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page alive; with 5 tabs, up to 5 pages are
        // kept on each side of the current one.
        currentBinding.viewPager.setOffscreenPageLimit(dictNames.length);
        currentBinding.viewPager.setCurrentItem(0);
        currentBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because setupViewPager only adds ChoiceSceneFragment instances.
                ChoiceSceneFragment current = (ChoiceSceneFragment) pagerAdapter.getItem(position);
                if (null != current) {
                    current.lazyLoad();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        SceneIndicatorAdapter navigatorAdapter = new SceneIndicatorAdapter();
        navigatorAdapter.setNormalStyle(R.color.white, R.drawable.rect_4e5fff_r10);
        navigatorAdapter.setSelectedStyle(R.color.title_color, R.color.transparent);
        // Gives the indicator adapter the pager so a tapped title can switch pages.
        navigatorAdapter.setViewPager(currentBinding.viewPager);
        navigatorAdapter.setTitles(dictNames);
        commonNavigator.setAdapter(navigatorAdapter);
        currentBinding.indicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(currentBinding.indicator, currentBinding.viewPager);
        // Posted so it runs after the pager has laid out and attached its first fragment.
        currentBinding.viewPager.post(() -> notifyCurrentFragment(currentBinding));
    }

    /**
     * Closes the screen and then reports the click to the tracking helper.
     */
    private void onBackClicked(View view) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean isActivityAlive() {
        if (isFinishing()) {
            return false;
        }
        // isDestroyed only exists from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return false;
        }
        return true;
    }

    @Override
    protected View createContentView() {
        // initView dereferences binding, so it must be assigned here before initView runs.
        binding = ActivityChoiceSceneBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.backButton.setOnClickListener(view ->
                onBackClicked(view));
        binding.titleBar.titleText.setText("场景对话");
        if (null != getIntent()) {
            setSceneFlag(getIntent().getStringExtra("flag"));
        }

        // Turns a null or empty flag into "" so the getter never returns null after initView.
        if (StringUtils.isEmpty(getSceneFlag())) {
            setSceneFlag("");
        }
        loadSceneDictionary();

    }
}
