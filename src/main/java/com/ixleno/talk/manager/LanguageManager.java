/*
 * Holds per-type language data in Hawk under keys made of a prefix plus an integer type, falling
 * back to bundled JSON assets when nothing is stored. Save and clear write or remove the entry for
 * one type, and the two getters read it or else parse the speak or camera asset with Gson.
 * findLanguageCode maps a text code to a platform code using the lists inside a FyeData. Each
 * method that builds a key also stores it in lastLanguageKey.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvero.common.util.AudioFileHelper;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.FyeData;
import com.ixleno.talk.network.bean.LanguageBean;

public class LanguageManager {
    private static Context appContext;
    public static String languageKeyPrefix = "language_";

    private static LanguageManager instance;
    String lastLanguageKey;

    public LanguageManager() {
        this.appContext = BaseApplication.getInstance();
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the static appContext, which only the constructor sets, so getInstance must have run
     * before this.
     */
    public static void initStorage() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext)
                    .build();
        }
    }

    public void clearLanguage(int languageType) {
        initStorage();
        lastLanguageKey = languageKeyPrefix + languageType;
        if (Hawk.contains(lastLanguageKey)) {
            Hawk.delete(lastLanguageKey);
        }
    }

    public void saveLanguage(FyeData fyeData, int languageType) {
        initStorage();
        lastLanguageKey = languageKeyPrefix + languageType;
        Hawk.put(lastLanguageKey, fyeData);
    }

    // Maps a text code to the platform language code; index 1 searches the target list, others the source list
    public String findLanguageCode(FyeData fyeData, String type, int index) {
        lastLanguageKey = languageKeyPrefix + index;
        // With any platform value other than "1", or with no matching entry, the input code comes
        // back unchanged. Example: index 1 and type "en", with a target entry whose text_code is
        // "en" and sort is "1", return that entry's code; only the first such entry is taken.
        if (fyeData.translate_platform.equals("1")) {
            if (index == 1) {
                for (LanguageBean languageBean : fyeData.data_list.to) {
                    if (languageBean.text_code.equals(type) && languageBean.sort.equals("1")) {
                        type = languageBean.code;
                        break;
                    }
                }
            } else {
                for (LanguageBean languageBean : fyeData.data_list.from) {
                    if (languageBean.text_code.equals(type) && languageBean.sort.equals("1")) {
                        type = languageBean.code;
                        break;
                    }
                }
            }
        }
        return type;
    }

    public Data getSpeakLanguageData(int languageType) {
        initStorage();
        lastLanguageKey = languageKeyPrefix + languageType;
        // On a miss the asset is read and parsed again on every call, since the parsed result is
        // not written back to Hawk.
        Data data = Hawk.get(lastLanguageKey, null);
        if (data == null) {
            String resultString = AudioFileHelper.readAssetFile(appContext, "bd_speak_language.json");
            data = new Gson().fromJson(resultString, Data.class);
        }
        return data;
    }
    public Data getCameraLanguageData(int languageType) {
        initStorage();
        lastLanguageKey = languageKeyPrefix + languageType;
        Data data = Hawk.get(lastLanguageKey, null);
        if (data == null) {
            String resultString = AudioFileHelper.readAssetFile(appContext, "bd_camera_language.json");
            data = new Gson().fromJson(resultString, Data.class);
        }
        return data;
    }
}
