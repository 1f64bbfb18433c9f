package com.ixleno.talk.view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * 点击事件绑定接口
 */
public interface OnClickBinder extends View.OnClickListener {

    /**
     * 绑定 View 点击事件
     *
     */
    void bindClicks(View... views);

    /**
     * 设置任意一个 View 的 {@link View.OnClickListener} 监听器
     *
     */
    void bindClickListener(@Nullable View.OnClickListener listener, View... views);

    /**
     * 设置 View 的 {@link View.OnClickListener}
     */
    void bindClicksByIds(@IdRes int... ids);

    /**
     * 点击事件
     */
    @Override
    void onClick(View view);

    /**
     * 根据 View 的资源 Id 设置 {@link View.OnClickListener} 监听器
     */
    void bindClickListenerByIds(@Nullable View.OnClickListener listener, @IdRes int... ids);

    /**
     * 从 Layout 中寻找出对应的 View
     */
    <V extends View> V findViewById(@IdRes int id);
}
