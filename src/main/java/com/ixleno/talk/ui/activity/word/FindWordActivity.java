/*
 * Word-lookup screen that shows a fixed grid of suggested words and a grid of previously searched
 * words, and opens ReadActivity for whichever word is tapped or typed. The history list comes from
 * ReadWordStore in initView and is written back to it on each search or clear. Its title and grid
 * are hidden whenever the list is empty. The activity registers with RxBus in initView and
 * unregisters in onDestroy; between those calls, a "refresh" event titled "refresh_word_record"
 * reloads the history from the store.
 */
package com.ixleno.talk.ui.activity.word;

import android.content.Intent;
import android.view.View;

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
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.databinding.FindWordActivityBinding;
import com.ixleno.talk.manager.ReadWordStore;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.LabelAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查单词
 */
public class FindWordActivity extends BaseActivity<FindWordActivityBinding> implements View.OnClickListener {
    LabelAdapter suggestedAdapter;
    LabelAdapter historyAdapter;

    /**
     * The suggested adapter's click position indexes this array directly, so the adapter's labels
     * must stay in this order.
     */
    String[] suggestedWords = new String[]{
            "Island", "Apple", "solid waste", "Love is rare", "World", "Excuse me"
    };

    /**
     * initView and onRefresh replace this with the store's list; the history click listener reads
     * this field at click time, so it indexes the current list.
     */
    List<String> historyWords = new ArrayList<>();

    /**
     * 打开朗读界面
     */
    private void openReadActivity(String word) {
        Intent intent = new Intent();
        intent.setClass(this, ReadActivity.class);
        // ReadActivity receives the text under the "word" extra exactly as typed or shown, with no
        // trimming.
        intent.putExtra("word", word);
        startActivity(intent);
    }

    @Override
    protected View createContentView() {
        binding = FindWordActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.statusBar);
        RxBus.get().register(this);
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        binding.titleBar.titleText.setText("查单词");

        // Each RecyclerView needs its own FlexboxLayoutManager, because a layout manager can be
        // attached to only one RecyclerView; labels run in rows that wrap and start at the start
        // edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        binding.suggestLayout.setLayoutManager(layoutManager);

        suggestedAdapter = new LabelAdapter(this);
        suggestedAdapter.setLabelArray(suggestedWords);
        suggestedAdapter.setMode(1);
        suggestedAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                openReadActivity(suggestedWords[index]);
            }
        });
        binding.suggestLayout.setAdapter(suggestedAdapter);

        historyWords = ReadWordStore.getInstance().getReadWords();
        // An empty history hides both the title and the grid; a search or a refresh shows them
        // again.
        if (historyWords.size() == 0) {
            binding.historyTitle.setVisibility(View.GONE);
            binding.historyLayout.setVisibility(View.GONE);
        } else {
            binding.historyTitle.setVisibility(View.VISIBLE);
            binding.historyLayout.setVisibility(View.VISIBLE);
        }
        // A new manager is created here because the first one is already attached to the
        // suggestion grid.
        layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        binding.historyLayout.setLayoutManager(layoutManager);

        historyAdapter = new LabelAdapter(this);
        historyAdapter.setLabels(historyWords);
        historyAdapter.setMode(2);
        historyAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                openReadActivity(historyWords.get(index));
            }
        });
        binding.historyLayout.setAdapter(historyAdapter);

        binding.titleBar.backButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.m_back_iv) {
            finish();
        } else if (i == R.id.m_delele_iv) {
            Utils.showTip(this, "确定要请空历史记录吗？", "取消", "确定", new ItemsClickListener() {
                @Override
                public void onItemsClick(int index) {
                    // Only the dialog callback with index 1 clears the history; both the in-memory
                    // list and the stored copy are emptied, so a later refresh does not bring the
                    // words back.
                    if (index == 1) {
                        historyWords.clear();
                        ReadWordStore.getInstance().clearReadWords();
                        binding.historyTitle.setVisibility(View.GONE);
                        binding.historyLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else if (i == R.id.m_search_iv) {
            String word = binding.searchInput.getText().toString();
            // Empty input and input containing any Chinese character are rejected with a toast,
            // and nothing is stored.
            if (StringUtils.isEmpty(word)) {
                showToast("请输入你想说的短语或单词");
            } else {
                if (Utils.containsChinese(word)) {
                    showToast("请输入你想说的英文短语或单词!");
                } else {
                    // Duplicates are not filtered: searching "Apple" when the history is ["Apple"]
                    // gives ["Apple", "Apple"], and the whole list is saved, not only the new
                    // word.
                    historyWords.add(word);
                    ReadWordStore.getInstance().saveReadWords(historyWords);
                    binding.historyTitle.setVisibility(View.VISIBLE);
                    binding.historyLayout.setVisibility(View.VISIBLE);
                    // The input is cleared before ReadActivity opens, so returning to this screen
                    // shows an empty search box.
                    binding.searchInput.setText("");
                    historyAdapter.notifyDataSetChanged();

                    openReadActivity(word);
                }
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed activity.
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("refresh")}
            , thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry) {
        // Other refresh titles are ignored; for this one, the adapter is given the reloaded list
        // and visibility follows its size, as in initView.
        if (entry.title.equals("refresh_word_record")) {
            historyWords = ReadWordStore.getInstance().getReadWords();
            historyAdapter.setLabels(historyWords);
            int visibility = historyWords.size() == 0 ? View.GONE : View.VISIBLE;
            binding.historyTitle.setVisibility(visibility);
            binding.historyLayout.setVisibility(visibility);
            historyAdapter.notifyDataSetChanged();
        }
    }
}
