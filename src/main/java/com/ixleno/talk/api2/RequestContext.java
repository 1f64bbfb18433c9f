/*
 * Holds the state for one request: a session key, a set of device and app parameters, and a
 * free-form parameter map. Each starts with a default: an empty string, a new CommonParams and an
 * empty HashMap. Setters replace the reference outright. getParams returns the field itself, so
 * entries put into it change this context.
 */
package com.ixleno.talk.api2;

import com.ixleno.talk.BaseApplication;

import java.util.HashMap;

/**
 *  请求请上下文对象
 */
public class RequestContext{
    private String sessionKey = "";
    private CommonParams commonParams= new CommonParams();
    private HashMap<String, Object> params= new HashMap<>();

    public CommonParams getCommonParams() {
        return commonParams;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }





    /**
     * 必要通用参数对象
     */
    public static class CommonParams {
       /**
        * deviceId and userToken are filled at construction from BaseApplication.getInstance(), so
        * creating a RequestContext or a CommonParams needs that instance. Every other field starts
        * null.
        */
       public String deviceId = BaseApplication.getInstance().getGravityClientId(); // 实际实现每台IPC的唯一标识
       public String osType; // "Android"
       public String osVersion; // Android系统版本号（API Level）
       public String model; // 设备型号，可用Build.MODEL获取
       public String brand; // 厂商品牌，如Xiaomi
       public String appName; // APP名称
       public String packageName; // 包名，如com.example.ipcapp
       public String appVersion; // APP版本号（非编译版本号）
       public String channel ; // 渠道标识，如official、beta等
       public String userToken = BaseApplication.getInstance().getInstallerPackageName();
       public String timestamp; // 请求时间戳，毫秒级
       public String language ; // 系统语言，如zh-CN
       public String timezone ; // 时区，如Asia/Shanghai
       public String networkType ; // 网络类型（WiFi/4G/5G）
       public String screenSize ; // 屏幕尺寸，如1920x1080
    }
}
