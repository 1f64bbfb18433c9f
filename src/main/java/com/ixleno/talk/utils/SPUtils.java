package com.ixleno.talk.utils;

import com.fenvero.common.util.SharedPrefs;

/**
 * The app's key-value settings, kept in SharedPrefs' "write_data" preferences. get returns the
 * stored value in the type of the default, or the default when the key is absent.
 */
public class SPUtils {

    public static Object get(String key, Object defaultValue) {
        return SharedPrefs.getWriteData(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPrefs.putWriteData(key, value);
    }

    public static void remove(String key) {
        SharedPrefs.removeWriteData(key);
    }

    public static void clear() {
        SharedPrefs.clearWriteData();
    }
}
