/*
 * Shows a pull-to-refresh list of conversation reports fetched page by page from getRecordPage, 10
 * records per request. Refresh resets pageIndex to 1 and clears records, load-more increments
 * pageIndex, and both then call loadRecords, whose success appends the page to records and hands
 * that list to ReportAdapter. Failures go through handleLoadError, which undoes the page step and
 * ends the spinners. Tapping a row opens ReportDetailActivity with that record's id.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ReportBinding;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.home.ReportDetailActivity;
import com.ixleno.talk.ui.adapter.ReportAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity<ReportBinding> implements AdapterView.OnItemClickListener, View.OnClickListener {

    ReportAdapter adapter;
    /**
     * Holds every loaded page in order; since this same list is given to the adapter, a list
     * position indexes it directly in onItemClick.
     */
    List<SceneInfo> records = new ArrayList<>();
    /**
     * One-based page to request next; load-more advances it before the request and handleLoadError
     * steps it back on failure.
     */
    int pageIndex = 1;

    @Override
    protected View createContentView() {
        binding = ReportBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleInclude.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleInclude.titleLayout);

        binding.titleInclude.titleText.setText("对话报告");
        binding.titleInclude.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                records.clear();
                adapter.notifyDataSetChanged();
                // The empty view is shown while the list is cleared and stays until a page with
                // records arrives.
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.emptyText.setVisibility(View.VISIBLE);
                // Load-more is switched off when a short or empty page arrives, so a refresh turns
                // it back on.
                binding.refreshLayout.setEnableLoadMore(true);
                loadRecords();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadRecords();
            }
        });

        adapter = new ReportAdapter(this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this);

        binding.titleInclude.backButton.setOnClickListener(this);
        loadRecords();
    }

    private void loadRecords() {
        HashMap<String, Object> mapParams = new HashMap<>();
        // Captured so the error path can tell whether pageIndex still points at this request or
        // has since been changed by a refresh or another load-more.
        final int requestedPage = pageIndex;
        mapParams.put("currentpage", pageIndex + "");
        mapParams.put("pagesize", "10");
        String json = RequestParams.buildCommandJson("getRecordPage", mapParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getRecordPage(AppConfig.getAppName(), CommonParams.getTimestamp(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean respBean) {
                // Responses can arrive after the page is finishing or destroyed; they are ignored
                // then, leaving the views untouched.
                if (!isActivityAlive() || binding == null) return;

                if (respBean == null || respBean.data == null) {
                    // Both spinners are stopped regardless of which gesture started the request.
                    binding.refreshLayout.finishRefresh();
                    binding.refreshLayout.finishLoadMore();
                    return;
                }
                Data data = (Data) respBean.data;
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();

                // A page with fewer than 10 records is the last one and is still appended, while
                // an empty page only disables load-more: with 23 records, pages return 10, 10 and
                // 3, and the third switches load-more off.
                if (data.records == null || data.records.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(false);
                    return;
                } else if (data.records.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                records.addAll(data.records);

                adapter.setReports(records);
                adapter.notifyDataSetChanged();

                // The empty view is hidden here, once at least one record exists.
                if (records.size() > 0) {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.emptyText.setVisibility(View.GONE);
                }

            }

            @Override
            public void onDefeat(String resultCode, String errMsg) {
                handleLoadError(requestedPage, errMsg);
            }

            @Override
            public void onFailure(String message) {
                handleLoadError(requestedPage, message);
            }
        });
    }

    private void handleLoadError(int requestedPage, String msg) {
        // Example: load-more moves pageIndex from 2 to 3 and page 3 fails, so pageIndex returns to
        // 2 and the next load-more asks for 3 again; page 1 is never stepped back, and the
        // rollback happens even when the activity is gone.
        if (requestedPage > 1 && pageIndex == requestedPage) pageIndex--;
        if (!isActivityAlive() || binding == null) return;
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        showToast(msg);
    }

    private boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    public void onItemClick(AdapterView<?> viewGroup, View view, int position, long l) {
        Intent intent = new Intent(this, ReportDetailActivity.class);
        intent.putExtra("requestId", records.get(position).id);
        startActivity(intent);
        GravityEngineAutoTrackHelper.trackListView(viewGroup, view, position);
    }

}
