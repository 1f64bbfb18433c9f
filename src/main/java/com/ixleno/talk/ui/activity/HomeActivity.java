package com.ixleno.talk.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.fragment.ChatFragment;
import com.ixleno.talk.ui.fragment.FindFragment;
import com.ixleno.talk.ui.fragment.HomeFragment;
import com.ixleno.talk.ui.fragment.MineFragment;
import com.ixleno.talk.ui.fragment.ReadFragment;
import com.ixleno.talk.ui.fragment.ReciteWordsFragment;

import java.util.ArrayList;

/**
 * The main screen: six tabs (chat, home, words, discover, mine, look-up) in a pager with a tab bar below.
 * The "index" extra picks the first tab; without it the home tab opens. The pager adapter keeps
 * the legacy visible-hint behaviour, so the chat page learns through setUserVisibleHint when it is
 * shown or left.
 */
public class HomeActivity extends BaseActivity {
    private static final int TAB_CHAT = 0;
    private static final int TAB_HOME = 1;
    private static final int TAB_FIND = 3;

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment;
    private FindFragment findFragment;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home, null);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.m_tab_ll);
        int index = getIntent().getIntExtra("index", TAB_HOME);

        homeFragment = new HomeFragment();
        findFragment = new FindFragment();
        fragments.add(new ChatFragment());
        fragments.add(homeFragment);
        fragments.add(new ReciteWordsFragment());
        fragments.add(findFragment);
        fragments.add(new MineFragment());
        fragments.add(new ReadFragment());
        if (index == TAB_HOME) {
            // Set before the page's view exists, so the role video plays once it is prepared.
            homeFragment.enableVideoPlayback();
        }

        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            final int position = i;
            tabLayout.getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        viewPager.setCurrentItem(index, false);
        onTabSelected(index);
    }

    private void onTabSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(this, i == position ? R.color.theme_color : R.color.title_color));
        }
        if (position == TAB_HOME) {
            homeFragment.enableVideoPlayback();
        } else if (position == TAB_FIND) {
            findFragment.lazyLoad();
        }
    }

    /**
     * Opens the chat tab.
     */
    public void switchToChat() {
        viewPager.setCurrentItem(TAB_CHAT, false);
    }
}
