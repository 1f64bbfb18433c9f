/*
 * Static bodies for the ContextHost lookups. Each takes the host and resolves through its Context,
 * so an implementer's methods can forward here.
 */
package com.ixleno.talk.event;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public final class ContextKt {
      public static String getString(ContextHost delegatingClass, int resId) {
          return delegatingClass.getContext().getString(resId);
      }

    /**
     * 获取 Drawable
     */
    public static Drawable getDrawable(ContextHost delegatingClass, int resId) {
        return ContextCompat.getDrawable(delegatingClass.getContext(), resId);
    }

    /**
     * 获取颜色
     */
    @ColorInt
    public static int getColor(ContextHost delegatingClass, int id) {
        return ContextCompat.getColor(delegatingClass.getContext(), id);
    }

    /**
     * 获取 Resources
     */
    public static Resources getResources(ContextHost delegatingClass) {
        return delegatingClass.getContext().getResources();
    }

    /**
     * 获取字符串
     */
    public static String getFormattedString(ContextHost delegatingClass, int id, Object... formatArgs) {
        // Goes through the host's getResources, so an override there changes the result. Arguments
        // are substituted by format specifiers: "%d coins" with 5 gives "5 coins".
        return delegatingClass.getResources().getString(id, formatArgs);
    }

    /**
     * Returns null when no system service matches the class.
     */
    public static <S> S getSystemService(ContextHost delegatingClass, Class<S> serviceClass) {
        return ContextCompat.getSystemService(delegatingClass.getContext(), serviceClass);
    }
}
