/*
 * Shows a paged list of the user's records of one kind, set by the "type" argument and sent to the
 * server as flag. initViews binds the adapter, wires pull-to-refresh to page 1 and load-more to
 * the next page, and starts an automatic refresh for the first load. loadRecords posts a request
 * for one page of 20. Its callback replaces the list on page 1, appends on later pages, and shows
 * the empty layout when page 1 has no records. A "pay_point_success" event on the RxBus "refresh"
 * tag reloads page 1 after 500 ms.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.CommonParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.FragmentExpendRecordsBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.adapter.ExpendRecordsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpendRecordsFragment extends Fragment {
    FragmentExpendRecordsBinding binding;
    String recordFlag;
    private ExpendRecordsAdapter adapter;
    /**
     * Last requested page, starting at 1. Refresh, load-more, the event reload and the failure
     * rollback all read or write this counter.
     */
    int pageNum = 1;
    List<SceneInfo> records = new ArrayList<>();
    /**
     * Runs the delayed reload. onDestroy removes any pending reload so it does not run after
     * destruction.
     */
    private final Handler refreshHandler = new Handler();

    private void refreshPage(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadRecords(pageNum);
    }

    private void loadNextPage(RefreshLayout refreshLayout) {
        // The page counter moves forward before the request is sent; a failed request moves it
        // back.
        pageNum++;
        loadRecords(pageNum);
    }

    private void initViews() {
        if(getArguments() != null){
            // Falls back to the empty string when the key is missing.
            recordFlag = getArguments().getString("type", "");
        }

        adapter = new ExpendRecordsAdapter(getActivity());
        adapter.setRecordType(recordFlag);
        adapter.setRecords(records);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // 设置下拉刷新
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshPage(refreshLayout);
        });

        // 设置上拉加载
        binding.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadNextPage(refreshLayout);
        });

        // autoRefresh fires the refresh listener, and that listener makes the first page request,
        // so no direct loadRecords call is needed here.
        binding.smartRefreshLayout.autoRefresh();

    }


    public static ExpendRecordsFragment newInstance(String sortType) {
        ExpendRecordsFragment fragment = new ExpendRecordsFragment();
        Bundle args = new Bundle();
        args.putString("type", sortType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求加载历史记录数据
     */
    private void loadRecords(int pageNum) {
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        // 添加参数
        HashMap<String, Object> rParams = new HashMap<>();
        // The parameter shadows the field, so inside the callbacks pageNum is the page this
        // request asked for, not the current counter.
        rParams.put("pageNum", pageNum);
        rParams.put("pageSize", "20");
        rParams.put("userid", userInfo.userid);
        rParams.put("flag", recordFlag);
        String jsonString = RequestParams.buildTokenCommandJson("UserRightRecord", rParams);
        // 构建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        // 提交请求
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().getUserRightRecord(AppConfig.getAppName(),
                CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                if(data != null && data.records != null && !data.records.isEmpty()){
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // For example, after load-more has raised the counter to 3, page 3's records
                    // are appended below pages 1 and 2, and a later refresh replaces everything
                    // with page 1.
                    if(pageNum > 1){
                        adapter.addRecords(data.records);
                        binding.smartRefreshLayout.finishLoadMore();
                    }else {
                        adapter.setRecords(data.records);
                        binding.smartRefreshLayout.finishRefresh(true);
                    }
                }else {
                    // An empty page 1 means there are no records, so the empty layout is shown. An
                    // empty later page means the end has been reached, so load-more is switched
                    // off.
                    if(pageNum <= 1){
                        binding.smartRefreshLayout.finishRefresh();
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                    }else {
                        binding.smartRefreshLayout.finishRefresh();
                        binding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onDefeat(String code, String info) {
                // The counter is rolled back only if it still equals this request's page. If
                // load-more to page 3 fails, the counter returns to 2 and the next load-more asks
                // for 3 again. If a refresh has reset it to 1 in the meantime, it is left alone.
                // Both finish calls run because the callback does not know which gesture started
                // the request.
                if(pageNum > 1 && ExpendRecordsFragment.this.pageNum == pageNum){
                    ExpendRecordsFragment.this.pageNum = pageNum - 1;
                }
                binding.smartRefreshLayout.finishRefresh(false);
                binding.smartRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFailure(String info) {
                // Same rollback and finish handling as onDefeat.
                if(pageNum > 1 && ExpendRecordsFragment.this.pageNum == pageNum){
                    ExpendRecordsFragment.this.pageNum = pageNum - 1;
                }
                binding.smartRefreshLayout.finishRefresh(false);
                binding.smartRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentExpendRecordsBinding.inflate(inflater, container, false);
        RxBus.get().register(this);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(CouponEntry couponEntry){
        // The reload resets the counter to 1 and calls loadRecords directly, without going through
        // the refresh listener.
        if(couponEntry.title.equals("pay_point_success")){
            // 延时刷新数据
            refreshHandler.postDelayed(new Runnable(){
                public void run() {
                    pageNum = 1;
                    loadRecords(pageNum);
                }
            }, 500);
        }
    }
}
