/*
 * Keeps two SortInfo lists in Hawk under separate keys: a general list and a favorites collection.
 * Each method calls initHawk first, so Hawk is built with the context that the constructor stored
 * in a static field. addCollect and removeCollect read the whole collection, change it in memory
 * and put it back. Lookups match entries by their id field.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.SortInfo;

import java.util.ArrayList;
import java.util.List;

public class SortInfoStore {

    public static String listKey = "create_list";
    public static String collectKey = "create_collect";

    private static SortInfoStore instance;

    private static Context context;

    public SortInfoStore() {
        context = BaseApplication.getInstance();
    }

    public static SortInfoStore getInstance() {
        if (null == instance) {
            synchronized (SortInfoStore.class) {
                if (null == instance) {
                    instance = new SortInfoStore();
                }
            }
        }
        return instance;
    }

    /*--init--*/
    public static void initHawk() {
        // Builds Hawk only once. Before any instance exists, context is null.
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }

    public void addCollect(SortInfo localInfo) {
        initHawk();
        // No duplicate check, so adding the same id twice stores two entries, and findCollect
        // returns the first one.
        List<SortInfo> create_collect = getCollect();
        create_collect.add(localInfo);
        saveCollect(create_collect);
    }

    public void saveCollect(List<SortInfo> list) {
        initHawk();
        Hawk.put(collectKey, list);
    }

    public void clearCollect() {
        initHawk();
        if (Hawk.contains(collectKey)) Hawk.delete(collectKey);
    }

    public void clearList() {
        initHawk();
        if (Hawk.contains(listKey)) Hawk.delete(listKey);
    }

    public List<SortInfo> getCollect() {
        initHawk();
        if (Hawk.contains(collectKey)) {
            return Hawk.get(collectKey);
        }
        // A missing key returns a fresh empty list without storing it.
        return new ArrayList<>();
    }

    /**
     * 查询收藏
     */
    public SortInfo findCollect(String id) {
        initHawk();
        List<SortInfo> list = getCollect();
        for (SortInfo info : list) {
            // The stored id is the receiver of equals, so a null argument simply matches nothing,
            // but each stored id must be non-null.
            if (info.id.equals(id)) {
                return info;
            }
        }
        return null;
    }

    public List<SortInfo> getList() {
        initHawk();
        if (Hawk.contains(listKey)) {
            return Hawk.get(listKey);
        }
        return new ArrayList<>();
    }

    public void saveList(List<SortInfo> list) {
        initHawk();
        Hawk.put(listKey, list);
    }

    public void removeCollect(SortInfo info) {
        initHawk();
        List<SortInfo> collect = getCollect();
        // Removes only the first entry with a matching id and saves. When nothing matches, nothing
        // is written.
        for (int i = 0; i < collect.size(); i++) {
            if (collect.get(i).id.equals(info.id)) {
                collect.remove(i);
                saveCollect(collect);
                return;
            }
        }
    }
}
