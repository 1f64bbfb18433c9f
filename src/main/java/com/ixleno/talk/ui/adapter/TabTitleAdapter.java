/*
 * Builds tab titles for a MagicIndicator CommonNavigator from the titles list and viewPager held
 * by the superclass. Each title inflates layout_indicator. The navigator's selection callbacks
 * switch the title between two looks: a bold 16sp label with its marker image shown, or a plain
 * 14sp label with the image gone. Tapping a title moves the pager to that title's index.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabTitleAdapter extends BaseTitlePagerAdapter {

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.layout_indicator);
        TextView title = titleView.findViewById(R.id.home_indicator_text);
        ImageView imageView = titleView.findViewById(R.id.home_indicator_ima);
        // Both callbacks set the same title color, so only the size, the weight and the marker
        // image tell the selected tab apart.
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                imageView.setVisibility(View.VISIBLE);
                title.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                title.setTextSize(16);
                // Rebuilding the text from its plain toString drops any earlier span, so repeated
                // select and deselect never stack bold spans. A bold span over the whole length
                // then makes the label bold without touching the view's typeface.
                SpannableString ss = new SpannableString(title.getText().toString());
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ss.setSpan(styleSpan, 0, ss.length(), 0);
                title.setText(ss);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                imageView.setVisibility(View.GONE);
                title.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                title.setTextSize(14);
                // The NORMAL span replaces the bold one over the whole text, which returns the
                // label to regular weight.
                SpannableString ss = new SpannableString(title.getText().toString());
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                ss.setSpan(styleSpan, 0, ss.length(), 0);
                title.setText(ss);
            }

            // Nothing changes while a swipe is in progress; the style switches only when selection
            // settles.
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        // The index i is captured per title, so each title always sends the pager to its own page.
        titleView.setOnClickListener(view -> {
            viewPager.setCurrentItem(i);
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        });
        // The text is set after the listener is installed, and the callbacks restyle whatever text
        // they read back from the view.
        title.setText(titles.get(i));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is supplied; the marker image inside each title serves as the visual cue.
        return null;
    }
}
