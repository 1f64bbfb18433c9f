package com.fenvero.common.util;

import com.google.gson.Gson;

/**
 * Gson conversions shared by the app.
 */
public class JsonUtils {

    public static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /** The object as JSON, for log lines. */
    public static String toDataString(Object obj) {
        return gson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
