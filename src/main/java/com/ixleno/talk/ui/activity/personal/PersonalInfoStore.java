/*
 * Keeps per-category lists of PersonalInfo records in Hawk storage behind a lazily created
 * singleton, with the string constants here as storage keys and display names. Every read or write
 * first calls initHawk, which builds Hawk with the application context only when it has not been
 * built yet, so callers need no separate setup. Reading a key that was never saved returns a new
 * empty list instead of failing.
 */
package com.ixleno.talk.ui.activity.personal;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoStore {

    // 各类信息的显示名称
    public static String PHONE_LOGIN_NAME = "手机号登录";
    public static String CARRIER_NAME = "运营商";
    public static String OS_VERSION_NAME = "操作系统版本";
    public static String SN_NAME = "SN";
    public static String ANDROID_ID_NAME = "AndroidID";
    public static String OAID_NAME = "OAID";
    public static String MODEL_NAME = "硬件型号(Model)";
    public static String SYSTEM_LOG_NAME = "系统日志";

    public static String APP_INFO_NAME = "App安装信息";
    public static String RESOLUTION_NAME = "分辨率";
    public static String IP_INFO_NAME = "登录IP信息";
    public static String CLIPBOARD_NAME = "剪切板";

    // 第三方登录
    public static String THIRD_LOGIN_NAME = "三方登录";


    // 存储键
    public static String PHONE_KEY = "userinfo_phone";
    public static String THIRD_PARTY_KEY = "userinfo_third";
    public static String MODEL_KEY = "model";
    public static String SYSTEM_VERSION_KEY = "system_version";
    public static String SN_KEY = "SN";
    public static String OAID_KEY = "OAID";
    public static String ANDROID_ID_KEY = "AndroidID";
    public static String PACKAGE_INFO_KEY = "package_info";
    public static String SCREEN_KEY = "screen_display";
    public static String IP_INFO_KEY = "ip_info";
    public static String WIFI_STATUS_KEY = "wifi_status";
    public static String SYSTEM_LOG_KEY = "system_log";
    public static String CLIPBOARD_KEY = "clipboard";

    private static PersonalInfoStore instance;
    /**
     * Static, and set from BaseApplication.getInstance() in the constructor; every call of the
     * public constructor assigns it again.
     */
    private static Context appContext;

    public PersonalInfoStore() {
        appContext = BaseApplication.getInstance();
    }

    // 获取单例实例的方法
    public static PersonalInfoStore getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the first test from each building an instance.
        if (instance == null) {
            synchronized (PersonalInfoStore.class) {
                if (instance == null) {
                    instance = new PersonalInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored list for the key, or a new empty ArrayList that is not saved; for
     * example, an unknown key gives size 0, which Personal2Activity shows as a count of 0.
     */
    public List<PersonalInfo> getPersonalInfoList(String key){
        initHawk();
        if (Hawk.contains(key)){
            return Hawk.get(key);
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Safe to call repeatedly, because Hawk.isBuilt makes every call after the first skip the
     * build.
     */
    public void initHawk(){
        if (!Hawk.isBuilt()) {
            // 初始化Hawk库
            Hawk.init(appContext).build();
        }
    }

    /**
     * Replaces the whole list under the key, so to add one record a caller reads the list, appends
     * to it and saves it again.
     */
    public void savePersonalInfo(String key, List<PersonalInfo> infos){
        initHawk();
        Hawk.put(key,infos);
    }
}
