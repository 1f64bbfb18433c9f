package com.ixleno.talk.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Defers the app's content providers until the user has accepted the privacy terms:
 * attachContext takes them out of the process's bind data before they would be installed, and
 * initProvider installs them once the app initialises its components. Where the framework's
 * internals are not reachable both do nothing and the providers install as usual.
 */
public class HookUtil {

    private static List<?> deferredProviders;

    public static void attachContext() throws Exception {
        Object thread = activityThread();
        Field boundField = thread.getClass().getDeclaredField("mBoundApplication");
        boundField.setAccessible(true);
        Object bound = boundField.get(thread);
        if (bound == null) {
            return;
        }
        Field providersField = bound.getClass().getDeclaredField("providers");
        providersField.setAccessible(true);
        deferredProviders = (List<?>) providersField.get(bound);
        providersField.set(bound, null);
    }

    public static void initProvider(Application application) {
        if (deferredProviders == null || deferredProviders.isEmpty()) {
            return;
        }
        try {
            Object thread = activityThread();
            Method install = thread.getClass().getDeclaredMethod("installContentProviders", Context.class, List.class);
            install.setAccessible(true);
            install.invoke(thread, application, deferredProviders);
            deferredProviders = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object activityThread() throws Exception {
        Method current = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        return current.invoke(null);
    }
}
