/*
 * Builds a tabbed pager of learning-resource categories from a server dictionary. initView calls
 * loadDictList, which posts a getDictList command with query "resource_code". On success, the
 * returned entries replace dictList and titles, then setupPager creates one ResourceFragment per
 * entry from its dictValue, attaches them to the ViewPager and binds a tab indicator showing the
 * dictName titles. setupPager relies on titles and dictList having the same length, and onSuccess
 * ensures this by rebuilding titles from dictList. If the request fails, only a toast appears and
 * no pages are created.
 */
package com.ixleno.talk.ui.activity.find;

import android.graphics.Typeface;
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
import com.ixleno.talk.databinding.ResourcesBinding;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.BaseTitlePagerAdapter;
import com.ixleno.talk.ui.adapter.TabTitleAdapter;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.fragment.ResourceFragment;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResourcesActivity extends BaseActivity<ResourcesBinding> implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    PagerAdapter pagerAdapter;

    /**
     * These labels never reach the tabs as they are: setupPager runs only from onSuccess, which
     * first replaces this array with the server's names.
     */
    String[] titles = new String[]{"音标", "发音", "词汇", "语法", "表达", "写作"};
    List<Datas> dictList = new ArrayList<>();

    @Override
    protected View createContentView() {
        this.binding = ResourcesBinding.inflate(getLayoutInflater());
        return this.binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.toolbar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.statusBar);
        binding.toolbar.titleText.setText("学习资源");
        binding.toolbar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        loadDictList();
        binding.toolbar.backButton.setOnClickListener(this);
    }


    private void setupPager() {
        for (int i = 0; i < titles.length; i++) {
            // The loop is bounded by titles but reads dictList, so the two must match in length;
            // for example, 4 returned entries give 4 titles and 4 fragments.
            fragments.add(ResourceFragment.newInstance(dictList.get(i).dictValue));
        }

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so with 6 pages every page stays alive once created.
        binding.viewPager.setOffscreenPageLimit(titles.length);
        // The page listener is added only after this call, so showing page 0 here does not trigger
        // lazyLoad through onPageSelected.
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because every fragment added above is a ResourceFragment;
                // lazyLoad is called whenever a page becomes selected, including on a return to an
                // earlier page.
                ResourceFragment fragment = (ResourceFragment) pagerAdapter.getItem(position);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        MyCommonNavigator myCommonNavigator = new MyCommonNavigator(this);
        myCommonNavigator.setSkimOver(true);
        BaseTitlePagerAdapter adapter = new TabTitleAdapter();
        adapter.setViewPager(binding.viewPager);
        adapter.addTitles(titles);
        myCommonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(myCommonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // tab follows swipes as well as tab taps.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);

    }

    private void loadDictList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "resource_code");
        // The command name and query are wrapped into JSON and sent as an application/json body,
        // together with the app name and a sign from CommonParams.
        String json = RequestParams.buildCommandJson("getDictList", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getDictList(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Unchecked cast: the response data is taken as a list of Datas, and its size then
                // sets the number of tabs.
                dictList = (List<Datas>) responseBean.data;
                titles = new String[dictList.size()];
                for (int i = 0; i < dictList.size(); i++) {
                    titles[i] = dictList.get(i).dictName;
                }
                setupPager();
            }

            // On defeat or failure the message is shown and no tabs are set up.
            @Override
            public void onDefeat(String code, String message) {
                showToast(message);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
