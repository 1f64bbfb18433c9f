/*
 * The fragment gets its type through newInstance arguments, and onCreateView builds the adapter in
 * mode 1 on a two-column grid. loadScenes sends a "getScene" command with the type as its query. A
 * successful reply replaces sceneList and the adapter's scenes with the new list. Tapping a cell
 * opens YasiDetailActivity with that scene's target, names, image and id. The loaded flag is
 * shared by initView, lazyLoad and the failure callbacks, and it decides whether another fetch may
 * start.
 */
package com.ixleno.talk.ui.fragment;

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

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.FragmentYasiBinding;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.activity.find.YasiDetailActivity;
import com.ixleno.talk.ui.adapter.CreateSceneAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Two-column grid of scenes for one type, fetched once per instance, again after a failed load.
 * The sc_06 type loads as soon as its view is built, and every other type waits for lazyLoad.
 */
public class YasiFragment extends Fragment {

    /**
     * Set to true when a request starts, and reset only when that request fails.
     */
    private boolean loaded = false;
    String type;
    FragmentYasiBinding binding;
    CreateSceneAdapter sceneAdapter;
    /**
     * Stays null until the first successful load. Item clicks index into it by adapter position.
     */
    List<Datas> sceneList;

    private void initView() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        sceneAdapter = new CreateSceneAdapter(getActivity());
        sceneAdapter.setMode(1);
        sceneAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent(getActivity(), YasiDetailActivity.class);
                intent.putExtra("target", sceneList.get(position).target);
                intent.putExtra("sceneName", sceneList.get(position).sceneName);
                intent.putExtra("sceneNameEn", sceneList.get(position).sceneNameEn);
                intent.putExtra("sceneImg", sceneList.get(position).sceneImg);
                intent.putExtra("sceneId", sceneList.get(position).id);
                startActivity(intent);
            }
        });
        binding.recyclerView.setAdapter(sceneAdapter);
        // Two cells per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // type must not be null here. Setting loaded before loading stops a later lazyLoad from
        // fetching again unless this load fails.
        if (type.equals("sc_06")) {
            loaded = true;
            loadScenes();
        }
    }

    private void loadScenes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", type);
        String json = RequestParams.buildCommandJson("getScene", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getScene(AppConfig.getAppName(), CommonParams.getToken(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Replaces the whole list, so a repeated load never duplicates rows.
                sceneList = (List) response.data;
                sceneAdapter.setScenes(sceneList);
                sceneAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage) {
                // Clearing the flag lets the next lazyLoad call retry.
                loaded = false;
            }

            @Override
            public void onDefeat(String code, String errorMessage) {
                loaded = false;
            }
        });
    }

    public static YasiFragment newInstance(String type) {
        YasiFragment fragment = new YasiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches only while attached, and again only after a failed load. A call made before attaching
     * returns without setting loaded, so a later call can still load.
     */
    public void lazyLoad() {
        if (!isAdded() || loaded) {
            return;
        }
        // Set before the request, so repeated calls while a load is in flight return without
        // starting another one.
        loaded = true;
        loadScenes();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs binding, so it runs only after inflation.
        binding = FragmentYasiBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The remaining lifecycle overrides call the superclass first and then report the change
        // to the tracking helper.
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
