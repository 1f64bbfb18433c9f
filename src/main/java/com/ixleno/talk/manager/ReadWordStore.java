/*
 * Persists a list of read words under one Hawk key, behind a lazily created singleton. The
 * constructor stores the application context in a static field. Each accessor first calls
 * initHawk, so Hawk is built with that context before any put, get or delete.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ReadWordStore {

    public static String readWordKey = "read_word";

    private static ReadWordStore instance;

    /**
     * Static and set only by the constructor, so it stays null until getInstance has run once.
     */
    private static Context context;

    public ReadWordStore() {
        context = BaseApplication.getInstance();
    }

    public static ReadWordStore getInstance() {
        if (null == instance) {
            synchronized (ReadWordStore.class) {
                if (null == instance) {
                    instance = new ReadWordStore();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void initHawk() {
        // Builds Hawk once. If this runs before any instance exists, it is given a null context.
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }

    /**
     * 保存单词
     */
    public void saveReadWords(List<String> words) {
        initHawk();
        Hawk.put(readWordKey, words);
    }

    /**
     * 清空
     */
    public void clearReadWords() {
        initHawk();
        if (Hawk.contains(readWordKey)) {
            Hawk.delete(readWordKey);
        }
    }

    /**
     * 读取单词
     */
    public List<String> getReadWords() {
        initHawk();
        if (Hawk.contains(readWordKey)) {
            return Hawk.get(readWordKey);
        }
        // A missing key yields a new empty list, which is not written back to storage.
        return new ArrayList<>();
    }
}
