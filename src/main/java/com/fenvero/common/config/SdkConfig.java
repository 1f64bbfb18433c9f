/*
 * Holds the device, user, session and order values for the tracker, one debug flag among strings,
 * filled through setters. Only orderId, networkType (through getNetworkId) and keySalt can be read
 * back in Java. Every other field reaches a consumer only through reflection-based serialization
 * such as Gson. keySalt has no setter, so it stays null unless deserialization or reflection fills
 * it.
 */
package com.fenvero.common.config;

/**
 * The device and user description that the tracker receives as JSON (Gson), so the field names
 * are the wire format.
 */
public class SdkConfig {
    private String secret;
    private String channel;
    private String userId;
    /**
     * Written by both setSid and setSessionId; whichever is called last wins.
     */
    private String sid;
    private String deviceId;
    private String platform;
    private String language;
    private String appVersion;
    private String deviceDesc;
    /**
     * Read back only through getNetworkId, since there is no getNetworkType.
     */
    private String networkType;
    private String appName;
    private String userAgent;
    private String imei;
    private String mac;
    private String idfa;
    /**
     * Primitive, so it always has a value and serializes as false when never set, while Gson by
     * default leaves out String fields that are still null.
     */
    private boolean debug;
    private String trackId;
    private String adUrl;
    private String androidId;
    private String androidIdMd5;
    private String oaid;
    private String orderId;
    /**
     * No setter here: it is null unless filled by deserialization or reflection.
     */
    private String keySalt;

    public void setSecret(String secret) { this.secret = secret; }

    public void setChannel(String channel) { this.channel = channel; }

    public void setUserId(String userId) { this.userId = userId; }

    /**
     * Same field as setSessionId below.
     */
    public void setSid(String sid) { this.sid = sid; }

    /** The session id is the login's sid. */
    public void setSessionId(String sessionId) { this.sid = sessionId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setLanguage(String language) { this.language = language; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setDeviceDesc(String deviceDesc) { this.deviceDesc = deviceDesc; }

    public void setNetworkType(String networkType) { this.networkType = networkType; }

    public void setAppName(String appName) { this.appName = appName; }

    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

    public void setImei(String imei) { this.imei = imei; }

    public void setMac(String mac) { this.mac = mac; }

    public void setIdfa(String idfa) { this.idfa = idfa; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void setTrackId(String trackId) { this.trackId = trackId; }

    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }

    public void setAndroidId(String androidId) { this.androidId = androidId; }

    public void setAndroidIdMd5(String androidIdMd5) { this.androidIdMd5 = androidIdMd5; }

    public void setOaid(String oaid) { this.oaid = oaid; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getOrderId() { return orderId; }

    /** The network that a payment event names: the network type set at start. */
    public String getNetworkId() { return networkType; }

    /**
     * Returns null while nothing has filled keySalt.
     */
    public String getKeySalt() { return keySalt; }
}
