/*
 * Lets the user type an English word or phrase, or tap a preset or a past entry, and opens
 * ReadActivity with it as the "word" extra. onCreateView inflates the binding, registers with
 * RxBus and calls initViews, which builds two wrapping flexbox label lists: a fixed preset list
 * and a history list loaded from ReadWordStore. The history field is shared by the history click
 * listener, the search path that appends to it and saves it, the clear path, and onRefresh, which
 * reloads it from the store when a matching RxBus event arrives. The RxBus registration is undone
 * in onDestroyView.
 */
package com.ixleno.talk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ReadWordStore;
import com.ixleno.talk.ui.activity.word.ReadActivity;
import com.ixleno.talk.ui.adapter.LabelAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.FragmentReadBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:跟读输入与历史记录
 */
public class ReadFragment extends Fragment implements View.OnClickListener, MessageView {
    FragmentReadBinding binding;
    LabelAdapter presetAdapter;
    LabelAdapter historyAdapter;
    /**
     * A fixed list; presetAdapter gets this array, and the preset listener indexes it.
     */
    String[] presetWords = new String[]{"Island", "Apple", "solid waste", "Love is rare", "World", "Excuse me"};
    /**
     * Starts empty and is replaced in initViews and again in onRefresh; the history listener reads
     * this field at tap time, so it always indexes the latest list.
     */
    List<String> history = new ArrayList<>();

    private void initViews() {
        // Sizes the status bar placeholder view for the host activity.
        Utils.setStatusBar(getActivity(), binding.statusBar);
        //初始内容
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);// 按正常方向换行
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向
        flexboxLayoutManager1.setAlignItems(AlignItems.STRETCH); // 交叉轴拉伸
        // Each row's labels start at the leading edge; the history list below uses the same four
        // settings.
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        binding.presetRv.setLayoutManager(flexboxLayoutManager1);
        presetAdapter = new LabelAdapter(getActivity());
        presetAdapter.setLabelArray(presetWords);
        presetAdapter.setMode(1);
        presetAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // position indexes presetWords, which setLabelArray was given, so the
                // indices match.
                openReadActivity(presetWords[position]);
            }
        });
        binding.presetRv.setAdapter(presetAdapter);

        //历史记录
        history = ReadWordStore.getInstance().getReadWords();
        // The history title and list are hidden when the stored history is empty and shown
        // otherwise.
        if (history.size() == 0) {
            binding.historyTitle.setVisibility(View.GONE);
            binding.historyRecycler.setVisibility(View.GONE);
        } else {
            binding.historyTitle.setVisibility(View.VISIBLE);
            binding.historyRecycler.setVisibility(View.VISIBLE);
        }

        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager2.setFlexWrap(FlexWrap.WRAP);// 按正常方向换行
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向
        flexboxLayoutManager2.setAlignItems(AlignItems.STRETCH); // 交叉轴拉伸
        flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);

        binding.historyRecycler.setLayoutManager(flexboxLayoutManager2);
        historyAdapter = new LabelAdapter(getActivity());
        // History labels come from a List and are set with setLabels, while the presets use
        // setLabelArray.
        historyAdapter.setLabels(history);
        historyAdapter.setMode(2);
        historyAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Opens the tapped history entry, found by position in the current history list.
                openReadActivity(history.get(position));
            }
        });
        binding.historyRecycler.setAdapter(historyAdapter);

        binding.searchTv.setOnClickListener(this);
        binding.deleteIv.setOnClickListener(this);
    }

    /**
     * @Description:打开跟读页
     */
    private void openReadActivity(String s) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ReadActivity.class);
        intent.putExtra("word", s);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clearing happens only if the confirmation reports choice 1.
        if (v.getId() == R.id.m_delele_iv) {
            Utils.showTip(getActivity(), "确定要请空历史记录吗？",
                    "取消", "确定", new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int which) {
                            if (which == 1) {
                                // The entries are removed both in memory and from ReadWordStore,
                                // and then both history views are hidden.
                                history.clear();
                                ReadWordStore.getInstance().clearReadWords();
                                binding.historyTitle.setVisibility(View.GONE);
                                binding.historyRecycler.setVisibility(View.GONE);
                            }
                        }
                    });
        } else if (v.getId() == R.id.m_search_tv) {
            // Blank input is rejected first and input containing Chinese second; only input that
            // passes both checks is saved and opened.
            String s = binding.inputEt.getText().toString();
            if (StringUtils.isBlank(s)) {
                showToast("请输入你想说的短语或单词");
            } else if (Utils.containsChinese(s)) {
                showToast("请输入你想说的英文短语或单词!");
            } else {
                // There is no duplicate check, so searching "Apple" twice stores it twice.
                history.add(s);
                // The whole list is saved, not just the new word, so the store matches what is
                // shown.
                ReadWordStore.getInstance().saveReadWords(history);
                binding.historyTitle.setVisibility(View.VISIBLE);
                binding.historyRecycler.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                openReadActivity(s);
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Words searched inside ReadActivity are saved there; the list is reloaded so that a later save
     * here keeps them.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry) {
        // Events on the "refresh" tag with any other title are ignored.
        if (entry.title.equals("refresh_word_record")) {
            history = ReadWordStore.getInstance().getReadWords();
            historyAdapter.setLabels(history);
            historyAdapter.notifyDataSetChanged();
            // Both history views are shown after a reload, whatever the size of the reloaded list.
            binding.historyTitle.setVisibility(View.VISIBLE);
            binding.historyRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentReadBinding.inflate(inflater, container, false);
        FrameLayout root = binding.getRoot();
        // Registration lets onRefresh receive "refresh" events on the main thread.
        RxBus.get().register(this);
        initViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so that no event reaches onRefresh after the view goes away.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then reports the event to
        // FragmentTrackHelper.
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
