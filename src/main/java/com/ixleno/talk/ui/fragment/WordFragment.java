/*
 * Shows a paged list of saved words for one type, fetched 10 at a time, and lets the user delete
 * the checked entries. sceneList is the shared backing list. A pull-to-refresh clears it and
 * resets pageNo to 1, load-more advances pageNo, each successful reply is appended, and a failure
 * steps pageNo back. Choice mode is switched by "refresh" RxBus events titled "refresh_wordbook".
 * Deleting removes each checked entry through WordBookManager, then reloads from page 1 and posts
 * an event that leaves choice mode once nothing is left checked. Audio URLs from the adapter are
 * played through AudioPlayer, and onPrepared starts playback.
 */
package com.ixleno.talk.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.CommonParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.FragmentWordBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.WordBookManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.adapter.WordNoteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Inflated in onCreateView before initView runs, so every method that touches views depends on
     * onCreateView having run first.
     */
    FragmentWordBinding binding;
    WordNoteAdapter wordAdapter;
    /**
     * Read from the arguments set by newInstance and sent as the "type" request parameter on every
     * page load.
     */
    String type;
    /**
     * Records from every loaded page, in order. onClick reads the adapter's choice states by the
     * same index to find which records to delete.
     */
    List<SceneInfo> sceneList = new ArrayList<>();
    /**
     * One-based page number sent as "currentpage". It is raised before a load-more request and
     * rolled back by onPageFailed.
     */
    int pageNo = 1;

    /**
     * Reads the type argument, wires the adapter, the refresh and load-more listeners and the
     * delete button, then starts the first page load.
     */
    private void initView() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        wordAdapter = new WordNoteAdapter(getActivity());
        // The adapter reports speech through onError, and its third argument is handed to
        // playAudio as the URL.
        wordAdapter.setSpeakListener(new WebSocketListener() {

            @Override
            public void onError(int i, String s, String s2) {
                playAudio(s2);
            }
        });
        binding.recyclerView.setAdapter(wordAdapter);
        binding.recyclerView.setEmptyView(binding.emptyView);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the request so page 1 replaces the old rows instead
                // of being appended to them.
                pageNo = 1;
                sceneList.clear();
                wordAdapter.notifyDataSetChanged();
                // Load-more is turned back on here, because an earlier short page may have turned
                // it off.
                binding.refreshLayout.setEnableLoadMore(true);
                loadWordPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request. If the request fails, onPageFailed steps it back,
                // so the next load-more asks for the same page again.
                pageNo++;
                loadWordPage();
            }
        });
        binding.deleteIv.setOnClickListener(this);
        loadWordPage();
    }

    private void playAudio(String url) {
        // This fragment is both the prepared and the completion listener. onPrepared starts
        // playback, and onCompletion does nothing.
        AudioPlayer.play(url, this, this);
    }

    private void loadWordPage() {
        // Page number and size go out as strings and are wrapped in a "getWordPage" command JSON
        // body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("currentpage", "" + pageNo);
        params.put("pagesize", "10");
        params.put("type", type);
        String json = RequestParams.buildCommandJson("getWordPage", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getWordPage(AppConfig.getAppName(), CommonParams.getToken(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                Data data = (Data) response.data;
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                // A short page counts as the last one. With 10 per page, a reply of 7 records
                // calls setEnableLoadMore(false). Only a refresh or a finished delete calls setEnableLoadMore(true) again.
                if (data.records.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                // Appends rather than replaces, so each page adds to the rows already loaded.
                sceneList.addAll(data.records);
                wordAdapter.setItems(sceneList);
                wordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage) {
                onPageFailed();
            }

            @Override
            public void onDefeat(String code, String errorMessage) {
                onPageFailed();
            }
        });
    }

    /**
     * Rolls back only above page 1. For example, a failed load of page 3 leaves pageNo at 2, and
     * the next load-more requests 3 again. A failed page 1 stays at 1.
     */
    private void onPageFailed() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Stores type in the fragment arguments, where initView reads it.
     */
    public static WordFragment newInstance(String type) {
        WordFragment fragment = new WordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Posts "delete_wordbook" first, then starts one removal per checked row.
        if (v.getId() == R.id.m_delele_iv) {
            RxBus.get().post("refresh", new CouponEntry("delete_wordbook"));
            // Maps row position to checked state. It is final because each removal callback
            // updates it.
            final HashMap<Integer, Boolean> checked = wordAdapter.getChoiceStates();
            for (int i = 0; i < sceneList.size(); i++) {
                // A position with no entry counts as unchecked.
                if (checked.get(i) != null && checked.get(i)) {
                    // Passes the record id and its list position, and the callback gets that
                    // position back to clear its mark.
                    WordBookManager.getInstance().removeWordById(sceneList.get(i).id, i, new WordBookManager.WordCallback() {
                        @Override
                        public void onWordRemoved(int position) {
                            // For example, with {0:true, 2:true}, removing row 0 leaves {0:false,
                            // 2:true}, so nothing reloads yet. After row 2 is removed, every value
                            // is false and the reload runs.
                            checked.put(position, false);
                            Set unique = checked.keySet();
                            Iterator it = unique.iterator();
                            boolean unchecked = true;
                            // Reload only once no entry is still selected or pending
                            while (it.hasNext()) {
                                int key = (int) it.next();
                                if (checked.get(key) == null || checked.get(key)) {
                                    unchecked = false;
                                    break;
                                }
                            }
                            if (unchecked) {
                                // Resets to page 1 and clears the list, as a refresh does.
                                // Load-more is re-enabled for the reloaded list.
                                pageNo = 1;
                                sceneList.clear();
                                binding.refreshLayout.setEnableLoadMore(true);
                                CouponEntry entry = new CouponEntry("refresh_wordbook");
                                entry.selected = false;
                                // This fragment receives the event itself in onRefresh, which
                                // turns off choice mode and hides the delete button.
                                RxBus.get().post("refresh", entry);
                                loadWordPage();
                            }
                        }

                    });
                }
            }
        }
        // Every click is tracked, not only clicks on the delete button.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWordBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Registered here and unregistered in onDestroy, so this fragment receives "refresh"
        // events for that span.
        RxBus.get().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Runs on the main thread for every "refresh" event but acts only on "refresh_wordbook". The
     * "delete_wordbook" event this fragment posts is ignored here. entry.title must not be null.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry) {
        if (entry.title.equals("refresh_wordbook")) {
            boolean enable = entry.selected;
            // The selected flag of the event drives both the adapter's choice mode and whether the
            // delete button is shown.
            wordAdapter.setChoiceMode(enable);
            if (enable) {
                binding.deleteIv.setVisibility(View.VISIBLE);
            } else {
                binding.deleteIv.setVisibility(View.GONE);
            }
            wordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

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
