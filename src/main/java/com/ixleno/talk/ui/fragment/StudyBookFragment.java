/*
 * Builds a swipeable set of tabs from the children of a Datas object passed in the arguments, with
 * one BookFragment per child and a styled tab strip kept in sync with the pager. onCreateView
 * inflates the binding first and then reads the arguments, which builds the tabs, because tab
 * setup writes into the binding.
 */
package com.ixleno.talk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.StudyIndicatorAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.StudyBookFragmentBinding;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 课本学习
 */

public class StudyBookFragment extends Fragment {

    StudyBookFragmentBinding binding;
    Datas datas;
    PagerAdapter pagerAdapter;
    /**
     * Parallel lists: the tab title at index i belongs to the page fragment at index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public static StudyBookFragment newInstance(Datas dataInfo) {
        StudyBookFragment fragment = new StudyBookFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", dataInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            // With no arguments, no tabs or adapter are set up and the pager stays empty.
            datas = (Datas) getArguments().getSerializable("type");
            initTabs();
        }
    }

    private void initTabs(){
        // Cleared first so a recreated view does not repeat tabs left from the previous one.
        titles.clear();
        fragments.clear();
        for(int i=0;i<datas.children.size();i++){
            titles.add(datas.children.get(i).typeName);
            fragments.add(BookFragment.newInstance(datas.children.get(i).id));
        }
        // Pages are child fragments of this fragment, so their lifecycle follows it.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        StudyIndicatorAdapter indicatorAdapter = new StudyIndicatorAdapter();
        // Unselected tabs use white text on the theme background, selected tabs use title-colored
        // text on gray, and each tab has a 15dp right margin.
        indicatorAdapter.setNormalStyle(R.color.white,R.drawable.rect_theme_5);
        indicatorAdapter.setSelectedStyle(R.color.title_color,R.drawable.rect_gray_5);
        indicatorAdapter.setMargins(0,0,Utils.dip2px(getActivity(),15.0F),0);
        indicatorAdapter.setViewPager(binding.viewPager);
        indicatorAdapter.setTitles(titles);
        commonNavigator.setAdapter(indicatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position following page swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = StudyBookFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        readArguments();
        return view;
    }
}
