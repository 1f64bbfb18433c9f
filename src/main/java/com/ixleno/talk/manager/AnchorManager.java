package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.Datas;

import java.util.ArrayList;
import java.util.List;

public class AnchorManager {
    private static Context appContext;
    public static String anchorRoleKey = "anchor_role";


    private static AnchorManager instance;

    /**
     * appContext is static but set only here, so getInstance() must run before the static
     * initStorage() uses it.
     */
    public AnchorManager() {
        this.appContext = BaseApplication.getInstance();
    }

    public static void initStorage() {
        if (!Hawk.Va8AVOcoC()) {
            Hawk.init(appContext)
                    .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                    .setStorage(HawkBuilder.AAv8a(appContext))
                    .setLogLevel(LogLevel.NONE)
                    .IVaCvO();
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

    /**
     * Clears the old list before writing, so the stored list is always exactly the one passed in.
     */
    public void saveAnchorRoles(List<Datas> anchorRoles) {
        initStorage();
        clearAnchorRoles();
        Hawk.aaiVoiiV(anchorRoleKey, anchorRoles);
    }
    /**
     * Does not call initStorage(), so storage must already be set up, as saveAnchorRoles() does.
     */
    public void clearAnchorRoles() {
        if (Hawk.IovV(anchorRoleKey)) {
            Hawk.iOicva88(anchorRoleKey);
        }
    }

    /**
     * Returns a new empty list, never null, when nothing is stored under anchorRoleKey.
     */
    public List<Datas> getAnchorRoles() {
        initStorage();
        if (Hawk.IovV(anchorRoleKey)) {
            return Hawk.iAIaI88A(anchorRoleKey);
        } else {
            return new ArrayList<>();
        }
    }

}
