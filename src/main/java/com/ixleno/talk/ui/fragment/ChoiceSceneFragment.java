/*
 * Shows a paged list of scenes of one type and routes taps to the scene screens. The type comes
 * from the arguments, and lazyLoad starts the first load. Pull-to-refresh, load-more and the RxBus
 * "refresh" event all call loadSceneList, which asks for 14 records per page and rebuilds the list
 * for page 1 or appends later pages. For type "sc_05" the list starts with a local "创建场景" entry
 * that opens CustomSceneActivity. The fragment registers with RxBus in onCreateView, and onDestroy
 * unregisters it and cancels the latest request.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.gravity.android.aop.FragmentTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ResourceFragmentBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.activity.home.CustomSceneActivity;
import com.ixleno.talk.ui.activity.home.SceneDetailActivity;
import com.ixleno.talk.ui.adapter.SceneAdapter2;
import com.ixleno.talk.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceSceneFragment extends Fragment {
    ResourceFragmentBinding binding;
    /**
     * Holds only the latest request; each new load overwrites it, so onDestroy cancels just that
     * one.
     */
    Call<ResponseBean<Data>> call;
    String type;
    /**
     * The adapter is given this same list, so the placeholder and all loaded pages share one index
     * space with the click positions.
     */
    List<SceneInfo> scenes = new ArrayList<>();
    SceneAdapter2 adapter;
    /**
     * One-based number of the page most recently requested; load-more raises it before requesting
     * and a failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Set by the first lazyLoad so the initial request goes out once; later loads come from
     * refresh, load-more or the refresh event.
     */
    private boolean loaded = false;

    public static ChoiceSceneFragment newInstance(String type) {
        ChoiceSceneFragment fragment = new ChoiceSceneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ResourceFragmentBinding.inflate(inflater, container, false);
        // Pairs with the unregister in onDestroy; events tagged "refresh" reach the subscriber
        // method onRefresh below.
        RxBus.get().register(this);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        if (getArguments() != null) {
            // From here on type must be non-null, because addCustomScene and the click handler
            // call type.equals on it.
            type = getArguments().getString("type");
        }
        // Adds the placeholder while the list is still empty, so it sits at index 0 before any
        // data arrives.
        addCustomScene();
        adapter = new SceneAdapter2(getActivity());
        adapter.setSceneType(type);
        adapter.setOnItemClickListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Inside a ChoiceSceneActivity whose flag is "chat", picking a scene stores its
                // id, posts a "refresh" event titled "refresh_id_scene" and closes the host; this
                // fragment's own subscriber ignores that title. Elsewhere the tap opens the detail
                // screen.
                if (getActivity() instanceof ChoiceSceneActivity && ((ChoiceSceneActivity) getActivity()).getSceneFlag().equals("chat")) {
                    if (type.equals("sc_05") && position == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CustomSceneActivity.class);
                        startActivity(intent);
                    } else {
                        // For "sc_05" the records are shifted by one: with the placeholder plus 3
                        // records, position 2 is the second record.
                        SPUtils.put("sceneId", scenes.get(position).id);
                        RxBus.get().post("refresh", new CouponEntry("refresh_id_scene"));
                        ((ChoiceSceneActivity) getActivity()).finish();
                    }
                } else {
                    Intent intent = new Intent();
                    if (type.equals("sc_05") && position == 0) {
                        intent.setClass(getActivity(), CustomSceneActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), SceneDetailActivity.class);
                        if (type.equals("sc_05")) {
                            intent.putExtra("type", "custom");
                        } else {
                            intent.putExtra("type", "scene");
                        }
                        intent.putExtra("detail", scenes.get(position));
                        startActivity(intent);
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a single column.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1. setEnableLoadMore(true) undoes the setEnableLoadMore(false) set after a short page.
                page = 1;
                binding.refreshLayout.setEnableLoadMore(true);
                loadSceneList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onDefeat and onFailure step it back if
                // this page fails.
                page++;
                loadSceneList();
            }
        });
    }

    private void loadSceneList() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("pagesize", "14");
        maps.put("currentpage", page + "");
        // Records which page this request is for, so a response that arrives after the page
        // changed is dropped. Example: load-more for page 3 is pending, the user pulls to refresh
        // and page becomes 1, and the page-3 response is ignored.
        final int reqPage = page;
        maps.put("query", type);
        String json = RequestParams.buildCommandJson("getSceneList", maps);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = SpeakHttpManager.getApiService().getSceneList(AppConfig.getAppName(),CommonParams.getCommonParams(), body);
        NetworkRequests.loadData(call, new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean bean) {
                // A dropped response leaves the indicators running; the response for the current
                // page finishes them.
                if (reqPage != page) {
                    return;
                }
                Data data = (Data) bean.data;
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                // A page of under 10 records, such as 9, calls setEnableLoadMore(false). Only onRefresh and
                // the refresh event call setEnableLoadMore(true) again.
                if (data.records.size() < 10) {
                    // With 14 asked per page, a page of 10 to 13 records keeps load-more enabled
                    // even though it is short.
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if (page == 1) {
                    // Page 1 rebuilds the list: clear it, re-add the placeholder so it stays
                    // first, then add the records and redraw everything.
                    scenes.clear();
                    addCustomScene();
                    scenes.addAll(data.records);
                    adapter.setScenes(scenes);
                    adapter.notifyDataSetChanged();
                } else {
                    // The old size is where the insert starts. Example: placeholder plus 14
                    // records gives 15, so 14 new records are announced at positions 15 to 28.
                    int last = scenes.size();
                    scenes.addAll(data.records);
                    adapter.setScenes(scenes);
                    adapter.notifyItemRangeInserted(last, data.records.size());
                }

            }

            @Override
            public void onDefeat(String code, String message) {
                // The error paths finish both indicators, leave the list unchanged and step a
                // failed load-more back one page.
                if (reqPage == page && page > 1) {
                    // Example: a load-more to page 3 fails, page drops back to 2, and the next
                    // load-more asks for page 3 again; a failed page 1 stays at 1.
                    page--;
                }
                // Unlike onSuccess, the indicators are finished here even for a stale response.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String message) {
                if (reqPage == page && page > 1) {
                    page--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
        });
    }

    // 自定义场景列表的第一项为“创建场景”入口
    private void addCustomScene() {
        // The placeholder is appended, so it only lands first when scenes is empty, as in initView
        // and after the page-1 clear; other types get none.
        if (type.equals("sc_05")) {
            SceneInfo scene = new SceneInfo();
            scene.sceneName = "创建场景";
            scene.sceneNameEn = "Custom scenario";
            scenes.add(scene);
        }
    }

    public void lazyLoad() {
        // Before the fragment is attached nothing happens and loaded stays false, so a later call
        // can still load.
        if (!isAdded()) {
            return;
        }
        if (loaded) {
            return;
        }
        // Set before the request, so a failed first load is not retried here; pull-to-refresh can
        // still reload.
        loaded = true;
        loadSceneList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching this fragment once it is destroyed.
        RxBus.get().unregister(this);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs on the main thread; only the titles "refresh_my_scene" and "login" on the "sc_05" list
     * reload, with the same reset to page 1 that pull-to-refresh does.
     */
    @Subscribe(tags = @Tag("refresh"), thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry) {
        String s = entry.title;
        if ((s.equals("refresh_my_scene") || s.equals("login")) && type.equals("sc_05")) {
            page = 1;
            binding.refreshLayout.setEnableLoadMore(true);
            loadSceneList();
        }
    }

    /**
     * Each lifecycle override calls super first and then reports the event to FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
