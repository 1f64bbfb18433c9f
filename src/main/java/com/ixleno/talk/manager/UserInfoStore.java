/*
 * Persists the logged-in user's UserInfo under a single Hawk key and answers whether a user is
 * logged in. Each method builds Hawk on demand first, using the application context captured when
 * the singleton is constructed.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.UserInfo;

public class UserInfoStore{
    private static UserInfoStore instance = null;
    private static Context context;
    public static String USER_INFO_KEY="userInfo";

    public UserInfoStore() {
        context = BaseApplication.getInstance();
    }

    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;

    }

    /**
     * Uses the static context, which only the constructor sets, so an instance must exist before
     * this is called directly.
     */
    public static void initHawk(){
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }

    public void clearUserInfo(){
        initHawk();
        if(Hawk.contains(USER_INFO_KEY)){
            Hawk.delete(USER_INFO_KEY);
        }
    }

    public UserInfo getUserInfo() {
        initHawk();
        // Returns a new empty UserInfo when nothing is stored under the key.
        return Hawk.get(USER_INFO_KEY,new UserInfo());
    }

    public boolean isLoggedIn() {
        initHawk();
        if(Hawk.contains(USER_INFO_KEY)){
            // A stored record with an empty userid still counts as logged out.
            return !com.fenvero.common.util.StringUtils.isEmpty(getUserInfo().userid);
        }
        return false;
    }

    public void saveUserInfo(UserInfo userInfo) {
        initHawk();
        Hawk.put(USER_INFO_KEY,userInfo);
    }


}
