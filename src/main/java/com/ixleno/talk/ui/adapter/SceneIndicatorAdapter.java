/*
 * Builds the tab titles for a MagicIndicator navigator from the titles list and viewPager
 * inherited from BaseTitlePagerAdapter. Each title inflates layout_scene_indicator, may get
 * explicit margins, restyles its text when selection changes, and moves the pager to its index
 * when tapped. The style setters store resource ids that the change listener uses later.
 * setMargins must be called before titles are built to affect them.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.utils.Utils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SceneIndicatorAdapter extends BaseTitlePagerAdapter {

    int leftMargin, rightMargin;
    int topMargin, bottomMargin;

    /**
     * Color fields hold color resource ids resolved through ContextCompat.getColor, and background
     * fields hold drawable resource ids. A color left at 0 makes getColor throw when a title
     * changes state.
     */
    int selectedTextColor, selectedBgRes;
    int normalTextColor, normalBgRes;


    public void setMargins(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator view is supplied, so selection shows only through each title's text color
        // and background.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.layout_scene_indicator);
        final TextView textView = titleView.findViewById(R.id.home_indicator_text);
        // With all four margins at 0 the layout file's own params are kept. Any nonzero margin
        // replaces them with wrap-content width, 30dp height and the given margins.
        if (leftMargin != 0 || rightMargin != 0 || topMargin != 0 || bottomMargin != 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dip2px(context, 30));
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            textView.setLayoutParams(lp);
        }
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onSelected(int index, int totalCount) {
                textView.setTextColor(ContextCompat.getColor(context, normalTextColor));
                textView.setBackgroundResource(normalBgRes);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                textView.setTextColor(ContextCompat.getColor(context, selectedTextColor));
                textView.setBackgroundResource(selectedBgRes);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index i is captured per title, so each tap selects its own page.
                viewPager.setCurrentItem(i);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        textView.setText(titles.get(i));
        return titleView;
    }

    public void setSelectedStyle(int selectedTextColor, int selectedBgRes) {
        this.selectedTextColor = selectedTextColor;
        this.selectedBgRes = selectedBgRes;
    }

    public void setNormalStyle(int normalTextColor, int normalBgRes) {
        this.normalTextColor = normalTextColor;
        this.normalBgRes = normalBgRes;
    }
}
