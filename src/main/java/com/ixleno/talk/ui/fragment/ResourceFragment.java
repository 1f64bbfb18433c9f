/*
 * Shows one category of resources in a two-column grid, loaded page by page from the
 * getResourcePage request, with pull-to-refresh and load-more driven by the refresh layout.
 * pageIndex is the shared cursor: onRefresh resets it to 1, onLoadMore advances it, and the
 * failure callbacks step it back. loadResources reads it both to build the request and to decide
 * whether to replace or append sceneList. The "rs_01" category loads as soon as its view is built,
 * and other categories wait for an outside lazyLoad call.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.activity.find.PlayResourseActivity;
import com.ixleno.talk.ui.adapter.SceneAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ResourceFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源列表
 */

public class ResourceFragment extends Fragment {

    /**
     * Assigned in onCreateView; loadResources and initView dereference it, so neither may run
     * before the view is inflated.
     */
    ResourceFragmentBinding binding;
    /**
     * Sent as the "query" of each request; filled from the "type" argument in initView and left
     * empty when the fragment has no arguments.
     */
    String resourceType = "";
    /**
     * Backing list handed to the adapter; item clicks index into it by position, so it must stay
     * in step with what the grid shows.
     */
    List<SceneInfo> sceneList = new ArrayList<>();
    SceneAdapter sceneAdapter;
    /**
     * 1-based page number of the most recent request.
     */
    int pageIndex = 1;

    /**
     * The id is stored under the "type" key, which initView reads back as resourceType.
     */
    public static ResourceFragment newInstance(String id) {
        ResourceFragment fragment = new ResourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", id);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Set only in lazyLoad, so repeated lazyLoad calls fetch at most once; loads started from
     * initView or the refresh listener never set it.
     */
    private boolean loaded = false; // 懒加载标志

    /**
     * The isAdded() check keeps a call made before attachment from using up the one-time flag.
     */
    public void lazyLoad() {
        if (isAdded() && !loaded) {
            loaded = true;
            loadResources();
        }
    }

    private void loadResources() {
        HashMap map = new HashMap<>();
        map.put("currentpage",pageIndex+"");
        map.put("pagesize","10");
        map.put("query",resourceType);
        // Wraps the paging map into the JSON command body for "getResourcePage"; currentpage is
        // pageIndex as text, e.g. "2" for the second page.
        String params = RequestParams.buildCommandJson("getResourcePage",map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);

        NetworkRequests.loadData(SpeakHttpManager.getApiService().getResourcePage(AppConfig.getAppName(), CommonParams.build(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                // Both indicators are finished so whichever gesture started this request stops
                // spinning.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                // A page shorter than the requested size of 10 means there is nothing after it.
                // setEnableLoadMore(false) is then called, and onRefresh calls setEnableLoadMore(true) again. Change the
                // "pagesize" value and this threshold together.
                if(data.records.size()<10){
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if(pageIndex==1){  //下拉刷新
                    sceneList.clear();
                    sceneList.addAll(data.records);
                    sceneAdapter.setItems(sceneList);
                    sceneAdapter.notifyDataSetChanged();
                }else{  //上拉加载更多
                    // Appends after the existing rows: with 10 rows shown and 7 new records, rows
                    // 10 to 16 are reported inserted instead of rebinding the whole grid.
                    int mtotal=sceneList.size();
                    sceneList.addAll(data.records);
                    sceneAdapter.setItems(sceneList);
                    sceneAdapter.notifyItemRangeInserted(mtotal,data.records.size());
                }
            }

            @Override
            public void onFailure(String error) {
                // Steps pageIndex back so the next load-more retries the failed page: a failed
                // request for page 3 leaves it at 2, and the next onLoadMore asks for 3 again.
                // Page 1 is never lowered.
                if(pageIndex>1){
                    pageIndex--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onDefeat(String code,String msg) {
                // Same rollback as onFailure, for a request the server answered but rejected.
                if(pageIndex>1){
                    pageIndex--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
        });
    }

    private void initView() {
        if(getArguments()!=null){
            resourceType = getArguments().getString("type");
        }
        sceneAdapter = new SceneAdapter(getActivity());
        sceneAdapter.setItemsClickListener(new ItemsClickListener(){
            @Override
            public void onItemsClick(int position) {
                // Requires login first, then charging; failing either check sends the user to the
                // login or charge screen instead of the player.
                if(UserInfoStore.getInstance().isLoggedIn()){
                    if(ChargeManager.getInstance().isChargeEnabled()){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PlayResourseActivity.class);
                        intent.putExtra("url",sceneList.get(position).url);
                        startActivity(intent);
                    }else{
                        Utils.goCharge(getActivity());
                    }
                }else{
                    Utils.goLogin(getActivity());
                }
            }
        });
        binding.recyclerView.setAdapter(sceneAdapter);
        // Two columns per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the list and notifies before requesting so the grid empties while page 1
                // reloads; load-more is re-enabled because a short last page may have switched it
                // off.
                pageIndex = 1;
                sceneList.clear();
                sceneAdapter.notifyDataSetChanged();
                binding.refreshLayout.setEnableLoadMore(true);
                loadResources();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; the failure callbacks undo this if the request
                // fails.
                pageIndex++;
                loadResources();
            }
        });
        // Only the "rs_01" category fetches here; other categories stay empty until lazyLoad or a
        // pull-to-refresh.
        if(resourceType.equals("rs_01")){
            loadResources();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ResourceFragmentBinding.inflate(inflater,container,false);
        View view = binding.getRoot();
        // Registers on RxBus each time a view is created; initView must come after inflation
        // because it uses binding.
        RxBus.get().register(this);
        initView();
        return view;
    }

}
