/*
 * Supplies the pages of a guide ViewPager from a fixed GuidePage list. Type 0 pages show an image,
 * title and description, and any other type shows a four-option configuration picker with a
 * confirm button. The chosen option lives in selectedConfig, which every config page shares, and
 * selectConfig is the one path that saves it, restyles the four options and reports it to the
 * listener. Because getItemPosition forces rebuilds, a rebuilt config page reapplies and
 * re-reports the saved choice.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.GuidePage;

import java.util.List;

/**
 * 传统PagerAdapter实现
 */
public class TraditionalPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<GuidePage> guidePages;
    /**
     * The inflater is created once from the constructor context and reused for every page.
     */
    private final LayoutInflater inflater;
    /**
     * Valid values are 1 to 4. It starts at 1, and a config page highlights it whenever it is built
     * or rebuilt.
     */
    private int selectedConfig = 1; // 默认选择第1个配置
    /**
     * Optional. When it is null, selections are still saved and styled but not reported.
     */
    private OnConfigSelectedListener configListener;

    public TraditionalPagerAdapter(Context context, List<GuidePage> guidePages) {
        this.context = context;
        this.guidePages = guidePages;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GuidePage page = guidePages.get(position);
        View view;

        // Any pageType other than 0, not just 1, goes to the config layout.
        if (page.getPageType() == 0) {
            // 普通引导页
            view = inflater.inflate(R.layout.item_guide_page, container, false);
            setupNormalPage(view, page);
        } else {
            // 配置选择页
            view = inflater.inflate(R.layout.item_guide_config_page, container, false);
            setupConfigPage(view, page);
        }

        // The page view itself is returned as the key. isViewFromObject compares it by identity,
        // and destroyItem casts it back to a View to remove it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count follows the list given to the constructor, so changes to that list need
        // notifyDataSetChanged on this adapter.
        return guidePages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged. Config pages
        // then rerun setupConfigPage and restore the saved option.
        return POSITION_NONE;
    }

    /**
     * 设置普通引导页内容
     */
    private void setupNormalPage(View view, GuidePage page) {
        ImageView imageView = view.findViewById(R.id.ivImage);
        TextView titleView = view.findViewById(R.id.tvTitle);
        TextView descView = view.findViewById(R.id.tvDescription);

        // The image is a resource id taken from the GuidePage and set directly.
        imageView.setImageResource(page.getImageResId());
        titleView.setText(page.getTitle());
        descView.setText(page.getDescription());
    }

    /**
     * 设置配置选择页内容
     */
    private void setupConfigPage(View view, GuidePage page) {
        // 配置项点击处理
        LinearLayout configOne = view.findViewById(R.id.gudie_config_1);
        LinearLayout configTwo = view.findViewById(R.id.gudie_config_2);
        LinearLayout configThree = view.findViewById(R.id.gudie_config_3);
        LinearLayout configFour = view.findViewById(R.id.gudie_config_4);
        // After these lookups the saved option is reapplied through selectConfig, which also fires
        // the listener, for example with 1 on the first build. A listener set after the page is
        // built misses that report.
        Button confirmButton = view.findViewById(R.id.btn_confirm);

        // 选中当前保存的配置（默认第一个）
        selectConfig(selectedConfig, configOne, configTwo, configThree, configFour);

        // 配置项点击事件
        configOne.setOnClickListener(v -> onConfigOneClicked(configOne, configTwo, configThree, configFour, v));
        // Like the first option's listener, each one captures this page's four layouts, so a tap
        // restyles only this page while selectedConfig is shared.
        configTwo.setOnClickListener(v -> onConfigTwoClicked(configOne, configTwo, configThree, configFour, v));
        configThree.setOnClickListener(v -> onConfigThreeClicked(configOne, configTwo, configThree, configFour, v));
        configFour.setOnClickListener(v -> onConfigFourClicked(configOne, configTwo, configThree, configFour, v));

        // 确定按钮点击事件
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));

        // 设置页面标题和描述
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView descView = view.findViewById(R.id.tv_desc);
        // Title and description come from the same GuidePage fields that normal pages use.
        titleView.setText(page.getTitle());
        descView.setText(page.getDescription());
    }

    /**
     * 配置1点击事件
     */
    private void onConfigOneClicked(LinearLayout one, LinearLayout two, LinearLayout three, LinearLayout four, View view) {
        selectConfig(1, one, two, three, four);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 配置2点击事件
     */
    private void onConfigTwoClicked(LinearLayout one, LinearLayout two, LinearLayout three, LinearLayout four, View view) {
        selectConfig(2, one, two, three, four);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 配置3点击事件
     */
    private void onConfigThreeClicked(LinearLayout one, LinearLayout two, LinearLayout three, LinearLayout four, View view) {
        selectConfig(3, one, two, three, four);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 配置4点击事件
     */
    private void onConfigFourClicked(LinearLayout one, LinearLayout two, LinearLayout three, LinearLayout four, View view) {
        selectConfig(4, one, two, three, four);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 确定按钮点击事件
     */
    private void onConfirmClicked(View view) {
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择配置
     */
    private void selectConfig(int configNum, LinearLayout one, LinearLayout two, LinearLayout three, LinearLayout four) {
        // 保存选择的配置
        selectedConfig = configNum;

        // 重置所有配置样式
        one.setBackgroundResource(R.drawable.rect_white_15);
        two.setBackgroundResource(R.drawable.rect_white_15);
        three.setBackgroundResource(R.drawable.rect_white_15);
        four.setBackgroundResource(R.drawable.rect_white_15);

        // 设置选中配置样式
        switch (configNum) {
            // Only 1 to 4 get a border, and any other number leaves all four in the plain style
            // set just above. For example, picking 3 after 1 resets option 1 to plain and then
            // gives option 3 the border.
            case 1:
                one.setBackgroundResource(R.drawable.rect_guide_selected_border);
                break;
            case 2:
                two.setBackgroundResource(R.drawable.rect_guide_selected_border);
                break;
            case 3:
                three.setBackgroundResource(R.drawable.rect_guide_selected_border);
                break;
            case 4:
                four.setBackgroundResource(R.drawable.rect_guide_selected_border);
                break;
        }

        // 通知监听器配置已选择
        if (configListener != null) {
            // Fires on every call, even when configNum equals the saved value, so listeners may
            // see repeats.
            configListener.onConfigSelected(selectedConfig);
        }
    }

    /**
     * 配置选择监听器
     */
    public interface OnConfigSelectedListener {
        /**
         * Receives the option number passed to selectConfig each time it runs.
         */
        void onConfigSelected(int configNum);
    }

    /**
     * 设置配置选择监听器
     */
    public void setOnConfigSelectedListener(OnConfigSelectedListener listener) {
        // Replaces any earlier listener. Passing null stops the reports.
        this.configListener = listener;
    }
}
