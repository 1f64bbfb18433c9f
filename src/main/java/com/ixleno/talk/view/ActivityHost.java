/*
 * Navigation contract: start a screen by Activity class or with a ready Intent, and expose the
 * hosting Activity and its Context.
 */
package com.ixleno.talk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ActivityHost {

    /**
     * 跳转到 activityClass
     */
    void openActivity(Class<? extends Activity> activityClass);

    /**
     * 跳转到相应页面
     */
    void startActivityWithIntent(Intent intent);

    /**
     * 获取 Activity
     */
    Activity getActivity();

    /**
     * 上下文
     */
    Context getContext();
}
