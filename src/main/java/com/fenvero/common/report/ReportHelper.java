package com.fenvero.common.report;

import android.content.Context;
import android.util.Log;

import com.fenvero.common.OaidManager;
import com.fenvero.common.util.JsonUtils;

/**
 * Reports the app's lifecycle, login, registration and payment events with the SDK config. The
 * report server is not part of this app, so each report is written to the log; the callback, when
 * given, runs after it.
 */
public class ReportHelper {

    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    private ReportHelper() {
    }

    public void init(Context context, Runnable callback) {
        report("init", "", callback);
    }

    public void start(Context context, Runnable callback) {
        report("start", "", callback);
    }

    public void onLogin(Context context, String uid, String loginType, String loginResult, Runnable callback) {
        report("login", uid + "," + loginType + "," + loginResult, callback);
    }

    public void onRegister(Context context, Runnable callback) {
        report("register", "", callback);
    }

    public void onPay(Context context, Runnable callback) {
        report("pay", "", callback);
    }

    private void report(String event, String detail, Runnable callback) {
        Log.i(OaidManager.TAG, "report " + event + " " + detail + " " + JsonUtils.toJson(OaidManager.getInstance().getAppConfig()));
        if (callback != null) {
            callback.run();
        }
    }
}
