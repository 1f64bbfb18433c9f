/*
 * Builds a tabbed pager of category pages from two chained requests. The dictionary request fills
 * categoryNames with two fixed labels followed by each dictionary name, then starts the
 * prompt-list request. That request refreshes SortInfoStore with the full list and its collected
 * subset, and whatever its outcome it calls lazyLoad, which builds the pager and tab indicator
 * once. Selecting a page asks that page to load its own data. Two image views open separate
 * activities, MessageView calls go to DialogHelper, and lifecycle callbacks are reported to
 * FragmentTrackHelper.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.view.MessageView;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.FragmentFindBinding;
import com.ixleno.talk.manager.SortInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.ui.activity.find.ResourcesActivity;
import com.ixleno.talk.ui.activity.find.YasiActivity;
import com.ixleno.talk.ui.adapter.BaseTitlePagerAdapter;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.TabTitleAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class FindFragment extends Fragment implements View.OnClickListener , MessageView {

    /**
     * Holds one CreatesFragment per entry of categoryNames, in the same order. Only setupViewPager
     * adds to it.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    PagerAdapter pagerAdapter;
    /**
     * Stays null until the dictionary request succeeds. Index 0 and 1 hold fixed labels and index
     * i+2 holds the name of dictList entry i.
     */
    String[] categoryNames;
    List<Datas> dictList;
    FragmentFindBinding binding;
    /**
     * Set before setupViewPager runs, so the pager and tabs are built at most once for this
     * fragment instance. Any later lazyLoad call returns without doing anything.
     */
    private boolean hasLoaded = false;

    public FindFragment() {

    }

    /**
     * Builds the pager only when the fragment is attached. If a response arrives after it has been
     * detached, nothing is built and hasLoaded stays false.
     */
    public void lazyLoad() {
        if (isAdded() && !hasLoaded) {
            hasLoaded = true;
            setupViewPager();
        }
    }
    /**
     * Needs categoryNames and binding to be set already, which the request chain guarantees before
     * it calls lazyLoad. Pages are created through the child fragment manager, so they belong to
     * this fragment.
     */
    private void setupViewPager() {
        for (int i = 0; i < categoryNames.length; i++) {
            fragments.add(CreatesFragment.newInstance(categoryNames[i]));
        }
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        //预加载全部Fragment页面
        binding.viewPager.setOffscreenPageLimit(categoryNames.length);
        //指定 默认显示那个item
        binding.viewPager.setCurrentItem(0);
        //指定选中的item之后的回调方法
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 当页面切换时，通知 Fragment 开始加载数据
                CreatesFragment fragment = (CreatesFragment) pagerAdapter.getItem(position);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 初始化 CommonNavigator
        MyCommonNavigator commonNavigator = new MyCommonNavigator(requireContext());
        commonNavigator.setSkimOver(true);

        // 构建 Tab 标题适配器
        BaseTitlePagerAdapter titleAdapter = new TabTitleAdapter();
        titleAdapter.setViewPager(binding.viewPager);
        // Titles are added in the same order as the pages, so tab i matches page i.
        titleAdapter.addTitles(categoryNames);
        commonNavigator.setAdapter(titleAdapter);

        binding.magicIndicator.setNavigator(commonNavigator);
        // Passes the pager's scroll and selection events to the indicator, so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    /**
     * Sends a getPromptList command with an empty category. Success, rejection and failure all end
     * in lazyLoad.
     */
    private void loadSortList(){
        HashMap<String, Object> msgMap =  new HashMap<String, Object>();
        msgMap.put("category", "");
        String jsonStr = RequestParams.buildCommandJson("getPromptList", msgMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonStr);

        NetworkRequests.request(SpeakHttpManager.getInstance().getPromptList(AppConfig.getAppName(), CommonParams.getParams(),requestBody), new ApiCallback(){
            @Override
            public void onDefeat(String code, String errorMsg) {
                // A rejected prompt request still builds the tabs from categoryNames and leaves
                // SortInfoStore as it was; onFailure does the same.
                lazyLoad();
            }
            @Override
            public void onFailure(String errorMsg) {
                lazyLoad();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response data is cast unchecked to a list of SortInfo.
                List<SortInfo>  infoList = (List<SortInfo>)responseBean.data;
                // Both stored lists are cleared before they are refilled, so after success the
                // store holds only this response.
                SortInfoStore.getInstance().clearList();
                SortInfoStore.getInstance().clearCollect();
                SortInfoStore.getInstance().saveList(infoList);

                List<SortInfo>  collectionList = new ArrayList<>();
                for (SortInfo sortInfo:infoList) {
                    // An entry counts as collected only when its collected field is exactly "1".
                    // An entry with "0", for example, is left out of the collected list.
                    if(sortInfo.collected.equals("1")){
                        collectionList.add(sortInfo);
                    }
                }
                SortInfoStore.getInstance().saveCollect(collectionList);


                // The store is filled before this call, so pages created by setupViewPager start
                // after it already holds this response.
                lazyLoad();
            }
        });
    }

    /**
     * Sends a getDictList command with the query write_code. Only success moves on to
     * loadSortList; rejection and failure stop the chain, so no tabs are built.
     */
    private void loadDictList() {
        HashMap<String, Object> msgMap =  new HashMap<String, Object>();
        msgMap.put("query", "write_code");
        String jsonStr = RequestParams.buildCommandJson("getDictList", msgMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonStr);

        NetworkRequests.requestDict(SpeakHttpManager.getInstance().getDictList(AppConfig.getAppName(), CommonParams.getParams(),requestBody), new ApiCallback(){
            @Override
            public void onSuccess(ResponseBean responseBean) {
                dictList = (List<Datas>)responseBean.data;
                // The array has two extra slots for the fixed labels. For example, two dictionary
                // entries A and B give a length of 4: the two labels, then A, then B.
                categoryNames = new String[dictList.size()+2];
                categoryNames[0] = "全部";
                categoryNames[1] = "收藏";
                for(int i=0;i<dictList.size();i++){
                    categoryNames[i+2] = dictList.get(i).dictName;
                }

                // The prompt request starts only after categoryNames is filled, so lazyLoad never
                // sees it null on this path.
                loadSortList();
            }
            @Override
            public void onDefeat(String code, String reason) {

            }
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Called from onCreateView after the binding is inflated, and starts the request chain for
     * this view.
     */
    private void initViews() {
        Utils.setStatusBar(getActivity(),binding.statusBar);
        loadDictList();

        binding.mResIv.setOnClickListener(this);
        binding.mYasiIv.setOnClickListener(this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // binding has to be set before initViews, because the status bar, the click listeners and
        // the later pager setup all read it.
        binding  = FragmentFindBinding.inflate(inflater, container, false);
        final View inflate = binding.getRoot();
        RxBus.get().register(this);

        initViews();
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Each known image id opens its own activity. The tracking call after the switch runs for
        // every click, including ids that match no case.
        switch (view.getId()) {
            case R.id.m_res_iv:
                startActivity(new Intent(requireActivity(), ResourcesActivity.class));
                break;
            case R.id.m_yasi_iv:
                startActivity(new Intent(requireActivity(), YasiActivity.class));
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }



    @Override
    public void showMessageRes(int messageId) {
        // Each MessageView method passes this fragment and its argument unchanged to the
        // DialogHelper method of the same name.
        DialogHelper.showMessageRes(this, messageId);
    }

    @Override
    public void showMessage(CharSequence message) {
        DialogHelper.showMessage(this, message);
    }

    @Override
    public void showTip(CharSequence tip) {
        DialogHelper.showTip(this, tip);
    }

    @Override
    public void postTag(Object tag) {
        DialogHelper.postTag(this, tag);
    }

    @Override
    public void postTagDelayed(Object tag, long delayed) {
        DialogHelper.postTagDelayed(this, tag, delayed);
    }

    /**
     * Each lifecycle override calls super first and then reports the same event to
     * FragmentTrackHelper.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    public void onPause() {
        super.onPause();

        FragmentTrackHelper.trackFragmentPause(this);
    }
    public void onResume() {
        super.onResume();

        FragmentTrackHelper.trackFragmentResume(this);
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
