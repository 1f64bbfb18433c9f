/*
 * Keeps the chat's chosen languages as one ChoiceLanInfo record under a single Hawk key, and its
 * lans list holds the entries. Every public method first makes sure Hawk is built, then reads the
 * record, falling back to an empty one. The write methods put the whole record back.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.ChoiceLanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话选中的语言
 */
public class ChoiceLanManager {

    /**
     * Set only by the constructor, so initHawk depends on getInstance or new having run first.
     */
    private static Context context;

    private static ChoiceLanManager instance;

    public ChoiceLanManager() {
        context = BaseApplication.getInstance();
    }

    public static ChoiceLanManager getInstance() {
        if (instance == null) {
            synchronized (ChoiceLanManager.class) {
                if (instance == null) {
                    instance = new ChoiceLanManager();
                }
            }
        }
        return instance;
    }

    public static String KEY_CHOICE_LAN = "choice_lan";

    private static void initHawk() {
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }

    /**
     * 新增语言
     */
    public void addLan(ChoiceLanInfo cInfo) {
        initHawk();
        ChoiceLanInfo choiceInfo = Hawk.get(KEY_CHOICE_LAN, new ChoiceLanInfo());
        if (choiceInfo.lans == null) {
            choiceInfo.lans = new ArrayList<>();
        }
        // Appends without looking for an existing entry with the same typeId, so duplicates are
        // kept.
        choiceInfo.lans.add(cInfo);
        Hawk.put(KEY_CHOICE_LAN, choiceInfo);
    }

    /**
     * 选择语言
     */
    public void updateLan(ChoiceLanInfo cInfo) {
        initHawk();
        ChoiceLanInfo choiceInfo = Hawk.get(KEY_CHOICE_LAN, new ChoiceLanInfo());
        if (choiceInfo.lans == null) {
            choiceInfo.lans = new ArrayList<>();
            // With no stored list the entry is added whatever its id, ending up at index 0.
            choiceInfo.lans.add(cInfo);
        } else {
            // cInfo.id is used as a list index: with two stored entries, id 1 replaces the second,
            // while an id outside 0..1 throws IndexOutOfBoundsException.
            choiceInfo.lans.set(cInfo.id, cInfo);
        }
        Hawk.put(KEY_CHOICE_LAN, choiceInfo);
    }

    /**
     * 清理语言
     */
    public void clear() {
        initHawk();
        if (Hawk.contains(KEY_CHOICE_LAN)) {
            Hawk.delete(KEY_CHOICE_LAN);
        }
    }

    /**
     * 根据typeId获取详细
     */
    public ChoiceLanInfo getLanByTypeId(int typeId) {
        initHawk();
        ChoiceLanInfo choiceInfo = Hawk.get(KEY_CHOICE_LAN, new ChoiceLanInfo());
        if (choiceInfo.lans == null) {
            choiceInfo.lans = new ArrayList<>();
        }
        for (ChoiceLanInfo cInfo : choiceInfo.lans) {
            // Returns the first match in list order; the null below means no entry has this
            // typeId.
            if (cInfo.typeId == typeId) {
                return cInfo;
            }
        }
        return null;
    }

    /**
     * 获取语言
     */
    public List<ChoiceLanInfo> getLans() {
        initHawk();
        ChoiceLanInfo choiceInfo = Hawk.get(KEY_CHOICE_LAN, new ChoiceLanInfo());
        // Never returns null, since an empty list is given when nothing is stored, and this method
        // never calls Hawk.put.
        return choiceInfo.lans == null ? new ArrayList<>() : choiceInfo.lans;
    }
}
