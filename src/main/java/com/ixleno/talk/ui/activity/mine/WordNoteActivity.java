/*
 * Shows a word book screen with two WordFragment pages (built with the arguments "1" and "2") in a
 * ViewPager, which the user switches by tapping two tab labels or by swiping. switchTab restyles
 * both labels and moves the pager, and the page-change listener calls it again so a swipe and a
 * tap end in the same state. The title's right button toggles an edit mode and broadcasts it on
 * the RxBus "refresh" tag as a CouponEntry titled "refresh_wordbook". The activity also listens on
 * that tag and leaves edit mode when an entry titled "delete_wordbook" arrives; the bus
 * registration made in initView is undone in onDestroy.
 */
package com.ixleno.talk.ui.activity.mine;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityWordNoteBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.WordListAdapter;
import com.ixleno.talk.ui.fragment.WordFragment;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;

public class WordNoteActivity extends BaseActivity<ActivityWordNoteBinding> implements View.OnClickListener {

    /**
     * Selected tab index, 0 for words and 1 for sentences; it is set only by label taps, since a
     * swipe passes its position straight to switchTab and leaves this field as it was.
     */
    int currentTab=0;
    WordListAdapter wordTabAdapter;
    /**
     * List position equals pager page and tab index: index 0 holds the "1" fragment and index 1
     * the "2" fragment.
     */
    ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected View createContentView() {
        binding=ActivityWordNoteBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Registered before any click can post, so this activity also receives its own "refresh"
        // posts; onRefresh ignores every title except "delete_wordbook".
        RxBus.get().register(this);
        binding.includeTitle.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this,binding.includeTitle.titleLayout);
        binding.includeTitle.titleText.setText("单词本");
        binding.includeTitle.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.includeTitle.rightTv.setText("编辑");
        binding.includeTitle.backButton.setOnClickListener(this);
        binding.includeTitle.rightTv.setOnClickListener(this);

        binding.mWordTv.setOnClickListener(this);
        binding.mSentenceTv.setOnClickListener(this);
        // Applies the starting styling for tab 0 before the pager has an adapter.
        switchTab(currentTab);

        fragments.add(WordFragment.newInstance("1"));
        fragments.add(WordFragment.newInstance("2"));
        PagerAdapter pagerAdapter=new PagerAdapter(getSupportFragmentManager());

        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps the labels in step with swipes: onPageSelected calls switchTab, whose
        // setCurrentItem then targets the page that is already shown.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Any value other than 0 is styled as the sentence tab. For example, switchTab(1) clears the
     * word label's background (resource 0), gives it the title colour, gives the sentence label
     * the rounded theme background with white text and moves the pager to page 1.
     */
    private void switchTab(int currentTab){
        binding.mWordTv.setBackgroundResource(currentTab==0?R.drawable.rect_theme_24:0);
        binding.mWordTv.setTextColor(ContextCompat.getColor(this,currentTab==0?R.color.white:R.color.title_color));
        binding.mSentenceTv.setBackgroundResource(currentTab==0?0:R.drawable.rect_theme_24);
        binding.mSentenceTv.setTextColor(ContextCompat.getColor(this, currentTab==0?R.color.title_color:R.color.white));
        binding.viewPager.setCurrentItem(currentTab);
    }

    boolean editMode;
    @Override
    public void onClick(View view) {
        // The back button and the right text are told apart by view id.
        if (view.getId()==R.id.m_back_iv){
            finish();
        }else if (view.getId()==R.id.m_right_tv){
            // Each tap flips editMode and sets the label to the action the next tap will take:
            // "编辑" to enter edit mode, "完成" to leave it.
            if (editMode){
                editMode=false;
                binding.includeTitle.rightTv.setText("编辑");
            }else{
                editMode=true;
                binding.includeTitle.rightTv.setText("完成");
            }
           // The new editMode value is carried in the entry's selected flag so that "refresh"
           // subscribers can follow it.
           CouponEntry cv=new CouponEntry("refresh_wordbook");
                 cv.selected=editMode;
                 RxBus.get().post("refresh",cv);

        }else if(view.getId()==R.id.m_word_tv){
            currentTab=0;
            switchTab(currentTab);
        }else if(view.getId()==R.id.m_sentence_tv){
            currentTab=1;
            switchTab(currentTab);
        }
        // Every click, back included, is reported to the tracking helper with an empty string.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Delivered on the main thread, so the title view can be changed here directly; a
     * "delete_wordbook" entry resets editMode and the label, which makes the next right-button tap
     * enter edit mode again.
     */
    @Subscribe(tags = {@Tag("refresh")},thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry){
        if (entry.title.equals("delete_wordbook")) {
            editMode = false;
            binding.includeTitle.rightTv.setText("编辑");

        }
    }

}
