package com.ixleno.talk.config;

import com.ixleno.talk.AppBuildConfig;

/**
 * App-wide settings. Every back-end address goes through url(), so one setting, the system
 * property "talk.host" (for example http://127.0.0.1:8080), points them all at one machine;
 * without it each address keeps the host the code gives.
 */
public class AppConfig {
    public static final String HOST_PROPERTY = "talk.host";

    /** APP_TYPE 2 is the TalkAI brand. DEFAULT_APP_TYPE is read only when APP_TYPE is not 2 (2 there picks VocaAI). */
    public static int APP_TYPE = 2;
    public static int DEFAULT_APP_TYPE = 1;
    public static int companyType = 1;
    public static final String APP_TRACKER = "appTracker";

    public static String sChannel = AppBuildConfig.channel;
    /** The ad tracker id (not a login token), fetched by BaseApplication or the request builders while empty. */
    public static String sAdTrackerId = "";
    public static String sAndroidId = "";
    public static String sAppVersionName = AppBuildConfig.versionName;

    /** The chat WebSocket (through url()); the signed request is appended to it. */
    public static final String WS_SPEAK_URL = "wss://ser.talkservice.example/speak/ws/";

    public static String getAppName() {
        return "andtalkai";
    }

    public static String getTalkAppName() {
        return "andtalkai";
    }

    public static String getAdTrackerId() {
        return sAdTrackerId;
    }

    /** Placeholder: no WeChat or Umeng keys ship with the code. */
    public static String getWxAppId() {
        return "";
    }

    public static String getUmengKey() {
        return "";
    }

    /** The given address, or its path on the host that talk.host names (ws for wss). */
    public static String url(String given) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return given;
        }
        int slash = given.indexOf('/', given.indexOf("//") + 2);
        if (given.startsWith("ws")) {
            host = host.replaceFirst("^http", "ws");
        }
        return host + (slash < 0 ? "/" : given.substring(slash));
    }
}
