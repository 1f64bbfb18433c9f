/*
 * Shows a full-screen popup with a five-row wheel of camera languages, loaded once from
 * LanguageManager in the constructor and shared by the wheel's adapter, the highlight logic and
 * the scroll callback. As the wheel moves, the changing listener records the highlighted name and
 * index and restyles the visible rows. When a user-started scroll finishes, the chosen
 * LanguageBean goes to the listener given to setSelectListener, and when the popup belongs to
 * CameraActivity the index is handed back there as well. selectPosition lets callers move the
 * wheel from outside, and the confirm button dismisses the popup.
 */
package com.ixleno.talk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.LanguageListener;
import com.ixleno.talk.config.DefaultValues;
import com.ixleno.talk.manager.LanguageManager;
import com.ixleno.talk.network.bean.LanguageBean;
import com.ixleno.talk.ui.activity.word.CameraActivity;
import com.ixleno.talk.widget.wheelview.WheelChangedListener;
import com.ixleno.talk.widget.wheelview.WheelScrollListener;
import com.ixleno.talk.widget.wheelview.WheelView;
import com.ixleno.talk.widget.wheelview.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择弹窗
 */
public class LanguagePickerPopup extends PopupWindow implements View.OnClickListener {
    private Context context;

    private ImageView sureButton;

    private WheelView wheelView;
    LanguageWheelAdapter adapter;
    List<LanguageBean> languages;
    /**
     * Set when a scroll starts and cleared when it finishes, so only a scroll that went through
     * onScrollingStarted notifies the listener.
     */
    private boolean isScrolling = false;

    /**
     * Text sizes for the highlighted row and the other rows; the same two values are passed to the
     * adapter as its max and min sizes.
     */
    private int selectedTextSize = 18;

    private int normalTextSize = 13;

    LanguageListener selectListener;

    int selectedIndex;

    String selectedLanguage;

    public LanguagePickerPopup(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_choice_lans, null);
        sureButton = view.findViewById(R.id.m_sure_iv);
        wheelView = view.findViewById(R.id.lans_wv);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);

        sureButton.setOnClickListener(this);

        // The popup keeps this list reference, so the adapter, getItemText and the callback's
        // languages.get all index the same list.
        languages = LanguageManager.getInstance().getCameraLanguageData(DefaultValues.typeSix).data_list.to;

        wheelView.setShadowColor(
                ContextCompat.getColor(context, R.color.transparent),
                ContextCompat.getColor(context, R.color.transparent),
                ContextCompat.getColor(context, R.color.transparent));
        adapter = new LanguageWheelAdapter(context, languages, 5, selectedTextSize, normalTextSize);
        // Five rows are visible, and the wheel opens at index 3 with animation.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(3, true);
        wheelView.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 获取当前高亮项的文本值
                String highlightedValue = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedLanguage = highlightedValue;
                // 修改高亮项样式
                highlightItem(highlightedValue, adapter);
                selectedIndex = wheel.getCurrentItem();
            }
        });

        wheelView.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 获取当前高亮项的文本值
                String highlightedValue = (String) adapter.getItemText(wheel.getCurrentItem());

                // 修改高亮项样式
                highlightItem(highlightedValue, adapter);

                // Reports only when a listener is set and the scroll had started; the wheel's
                // index is valid for languages because the same list backs the adapter.
                if (selectListener != null && isScrolling) {
                    LanguageBean bean = languages.get(wheel.getCurrentItem());
                    selectListener.onLanguageChanged(0, false, false, bean);
                    // When the popup was opened from CameraActivity, the activity also receives
                    // the new index.
                    if (context instanceof CameraActivity) {
                        ((CameraActivity) context).setSelectedLanguageIndex(wheel.getCurrentItem());
                    }
                }
                isScrolling = false;
            }
        });
    }


    /**
     * 滚动到指定位置
     *
     * @param index 指定位置索引
     */
    private void scrollToItem(int index) {
        // Restyles at once by the target index's text instead of waiting for a wheel callback.
        wheelView.setCurrentItem(index, true);

        // 修改高亮项样式
        String highlightedValue = (String) adapter.getItemText(index);
        highlightItem(highlightedValue, adapter);
    }


    /**
     * 修改当前高亮项样式
     *
     * @param value 当前高亮项的值
     * @param model 滚轮适配器
     */
    public void highlightItem(String value, LanguageWheelAdapter model) {
        // Rows are matched by their text, so if two languages share a nation name, both rows get
        // the highlight style.
        ArrayList<View> arrayList = model.getItemViews();
        int size = arrayList.size();

        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (value.equals(currentText)) {
                textView.setTextSize(selectedTextSize);
                textView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            } else {
                textView.setTextSize(normalTextSize);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * 选择指定位置的item
     */
    public void selectPosition(int index) {
        // Out-of-range indexes are ignored, and so is every index when the list is empty.
        if (index < 0 || index >= languages.size()) {
            return;
        }

        // The scroll runs later from the wheel's message queue instead of inside this call.
        wheelView.post(() -> scrollToItem(index));
    }

    public void setSelectListener(LanguageListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_sure_iv) {
            dismiss();
        }
        // Every click goes to the tracking helper, whether or not it dismissed the popup.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Supplies each language's nation name to the wheel, inflating item_birth_year rows and
     * writing the text into tempValue.
     */
    private class LanguageWheelAdapter extends WheelTextAdapter {

        List<LanguageBean> languages;

        protected LanguageWheelAdapter(Context context, List<LanguageBean> languages,
                                       int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.languages = languages;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return languages.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An empty list yields an empty string for any index; otherwise the index must be in
            // range. The concatenation always returns a String, which the casts in the listeners
            // rely on.
            if (languages.size() > 0)
                return "" + languages.get(index).nation;

            return "";
        }

    }
}
