/*
 * Holds device and install facts as public strings on one shared instance. They stay empty until
 * init() reads them from the BaseApplication context, the default locale, Build properties and the
 * http.agent system property. So init must run after the application instance exists and before
 * anything reads the fields.
 */
package com.ixleno.talk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.utils.Utils;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * What the request headers and the tracker say about this device and install. init() fills the
 * fields; platform always has at least three characters.
 */
public class DeviceInfo {

    /**
     * Created when the class loads; callers share these mutable fields.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /** SHA-1 of the app's signing certificate, upper-case hex; empty when it cannot be read. */
    public String secret = "";
    public String deviceId = "";
    public String platform = "android";
    public String language = "";
    public String channel = "";
    public String appVersion = "";
    public String deviceDesc = "";
    public String userAgent = "";

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private DeviceInfo() {
    }

    /**
     * A repeat call overwrites every field except platform. Values such as language reflect the
     * state at the time of the call.
     */
    public void init() {
        Context context = BaseApplication.getInstance();
        secret = signatureSha1(context);
        deviceId = Utils.getDeviceId(context);
        language = Locale.getDefault().getLanguage();
        // A null channel is stored as an empty string.
        channel = Utils.getAppChannel() == null ? "" : Utils.getAppChannel();
        appVersion = Utils.getVersionName();
        deviceDesc = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        // This is empty when the http.agent property is not set.
        userAgent = System.getProperty("http.agent", "");
    }

    @SuppressWarnings("deprecation")
    private static String signatureSha1(Context context) {
        try {
            // Only the first signature is hashed. GET_SIGNATURES and the signatures field are
            // deprecated, hence the suppression.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // Each byte becomes two upper-case hex digits, so the 20-byte SHA-1 gives 40
                // characters. Locale.US keeps the digits ASCII.
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
