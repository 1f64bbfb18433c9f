/*
 * Declares resource and service lookups backed by a Context. A class only has to supply getContext
 * and can forward the rest to the static helpers in ContextKt, which take the host as their first
 * argument. Among those helpers, getFormattedString goes through the host's own getResources
 * rather than the context directly.
 */
package com.ixleno.talk.event;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface ContextHost {
    /**
     * 获取上下文对象
     */
    Context getContext();

    /**
     * 获取资源对象
     */
    Resources getResources();

    /**
     * 获取字符串
     */
    String getString(@StringRes int id);

    /**
     * 获取字符串
     */
    String getFormattedString(@StringRes int id, Object... formatArgs);

    /**
     * 获取系统的服务
     */
    <S> S getSystemService(@NonNull Class<S> serviceClass);

    /**
     * 获取 Drawable
     */
    Drawable getDrawable(@DrawableRes int id);

    /**
     * 获取颜色
     */
    @ColorInt
    int getColor(@ColorRes int id);
}
