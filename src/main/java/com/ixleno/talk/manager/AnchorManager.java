/*
 * Keeps a list of anchor role entries in Hawk key-value storage under one fixed key, as a lazily
 * created singleton. Saving replaces the whole stored list, and reading returns an empty list when
 * nothing is stored.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.Datas;

import java.util.ArrayList;
import java.util.List;

public class AnchorManager {
    private static Context appContext;
    public static String anchorRoleKey = "anchor_role";


    private static AnchorManager instance;

    public AnchorManager() {
        this.appContext = BaseApplication.getInstance();
    }

    /**
     * Builds Hawk at most once per process; appContext is set only by the constructor, so
     * getInstance must have run before this is called.
     */
    public static void initStorage() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext)
                    .build();
        }
    }

    public static AnchorManager getInstance() {
        if (instance == null) {
            synchronized (AnchorManager.class) {
                if (instance == null) {
                    instance = new AnchorManager();
                }
            }
        }
        return instance;
    }

    public void saveAnchorRoles(List<Datas> anchorRoles) {
        initStorage();
        clearAnchorRoles();
        Hawk.put(anchorRoleKey, anchorRoles);
    }
    /**
     * Does not build Hawk itself, so it relies on an earlier initStorage call, as saveAnchorRoles
     * makes.
     */
    public void clearAnchorRoles() {
        if (Hawk.contains(anchorRoleKey)) {
            Hawk.delete(anchorRoleKey);
        }
    }

    public List<Datas> getAnchorRoles() {
        initStorage();
        if (Hawk.contains(anchorRoleKey)) {
            return Hawk.get(anchorRoleKey);
        } else {
            return new ArrayList<>();
        }
    }

}
