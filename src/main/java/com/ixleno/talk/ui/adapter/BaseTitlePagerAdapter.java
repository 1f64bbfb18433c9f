/*
 * Holds the tab titles and an optional ViewPager shared by MagicIndicator navigator adapters.
 * Subclasses build the tab views, and getCount reports how many titles are held, so the navigator
 * makes one tab per title.
 */
package com.ixleno.talk.ui.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class BaseTitlePagerAdapter extends CommonNavigatorAdapter {
    protected final List<String> titles = new ArrayList<>();
    protected ViewPager viewPager = null;

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Appends to the titles already held, whereas setTitles clears them first, so adding the same
     * list twice makes every tab appear twice.
     */
    public void addTitles(List<String> mList) {
        titles.addAll(mList);
    }

    public void addTitles(String[] mList) {
        titles.addAll(Arrays.asList(mList));
    }

    public void setTitles(List<String> mList) {
        titles.clear();
        titles.addAll(mList);
    }

    public void setTitles(String[] mList) {
        setTitles(Arrays.asList(mList));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

}
