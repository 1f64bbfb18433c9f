/*
 * Stores the study words as one HashMap from String keys to Datas under a single Hawk key. getMap
 * reads it, or gives an empty map, callers change it, and saveMap writes the whole map back; clear
 * removes it.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.Datas;

import java.util.HashMap;

/**
 * 学习单词本地数据
 */
public class StudyWordManager {

    private static Context context;

    private static StudyWordManager instance;

    public StudyWordManager() {
        context = BaseApplication.getInstance();
    }

    public static StudyWordManager getInstance() {
        if (instance == null) {
            synchronized (StudyWordManager.class) {
                if (instance == null) {
                    instance = new StudyWordManager();
                }
            }
        }
        return instance;
    }


    public static String KEY_STUDY_WORD = "study_word";

    /**
     * Public here, but every method calls it itself, and it needs context, which only the
     * constructor sets.
     */
    public static void initHawk() {
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }

    public void clear() {
        initHawk();
        if (Hawk.contains(KEY_STUDY_WORD)) {
            Hawk.delete(KEY_STUDY_WORD);
        }
    }

    /**
     * 获取map集合
     */
    public HashMap<String, Datas> getMap() {
        initHawk();
        // Checked first so an absent key yields a new empty map instead of null.
        if (Hawk.contains(KEY_STUDY_WORD)) {
            return Hawk.get(KEY_STUDY_WORD);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * 保存Map集合
     */
    public void saveMap(HashMap<String, Datas> map) {
        initHawk();
        // Overwrites the whole stored map, so entries left out of map are dropped.
        Hawk.put(KEY_STUDY_WORD, map);
    }

}
