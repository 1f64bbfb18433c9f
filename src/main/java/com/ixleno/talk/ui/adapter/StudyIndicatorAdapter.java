/*
 * Supplies title views for a MagicIndicator navigator, using the titles list and viewPager held by
 * BaseTitlePagerAdapter. Each title inflates its own layout, optionally takes fixed margins, swaps
 * its text color and background as selection changes, and moves the pager to its index when
 * tapped. No indicator view is supplied. Style and margin setters store resource ids and pixel
 * values that are read later, when titles are built or change state.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.utils.Utils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class StudyIndicatorAdapter extends BaseTitlePagerAdapter {

    /**
     * Resource ids: the text colors go through ContextCompat.getColor and the backgrounds through
     * setBackgroundResource, so each must name a resource of the matching kind.
     */
    int selectedTextColor, selectedBackground, normalTextColor, normalBackground;
    int marginLeft, marginTop, marginRight, marginBottom;

    /**
     * Values are used as pixels and affect only title views built after this call.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.layout_study_indicator);
        TextView textView = titleView.findViewById(R.id.home_indicator_text);
        // custom margins only replace the layout params when any of them is set
        if (marginLeft != 0 || marginRight != 0 || marginTop != 0 || marginBottom != 0) {
            // Width wraps the text while height is fixed at 30 dp converted to pixels, replacing
            // the params from the inflated layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(context, 30.0F));
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            textView.setLayoutParams(params);
        }
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onDeselected(int i, int i1) {
                // Applies the pair stored by setSelectedStyle when this title loses selection; the
                // fields are read at callback time, so later setter calls apply on the next
                // change.
                textView.setTextColor(ContextCompat.getColor(context, selectedTextColor));
                textView.setBackgroundResource(selectedBackground);
            }

            @Override
            public void onSelected(int i, int i1) {
                // Applies the pair stored by setNormalStyle when this title becomes selected.
                textView.setTextColor(ContextCompat.getColor(context, normalTextColor));
                textView.setBackgroundResource(normalBackground);
            }

            @Override
            public void onLeave(int i, int i1, float v, boolean b) {

            }

            @Override
            public void onEnter(int i, int i1, float v, boolean b) {

            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager comes from the base class and must be set before any title is tapped.
                viewPager.setCurrentItem(index);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // index must be within titles, since the title text is read from it by position.
        textView.setText(titles.get(index));
        return titleView;
    }

    public void setSelectedStyle(int textColor, int background) {
        this.selectedTextColor = textColor;
        this.selectedBackground = background;
    }

    public void setNormalStyle(int textColor, int background) {
        this.normalTextColor = textColor;
        this.normalBackground = background;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null gives the navigator no indicator to draw beneath the titles.
        return null;
    }
}
