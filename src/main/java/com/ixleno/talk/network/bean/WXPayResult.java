/*
 * Ten private String fields with no accessors, filled through Gson's field mapping.
 */
package com.ixleno.talk.network.bean;

import com.google.gson.annotations.SerializedName;

public class WXPayResult {
    private String status;
    private String descinfo;
    private String partnerid;
    private String prepayid;
    /**
     * Gson maps the JSON key "package" here because package is a reserved word in Java.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String appid;
    private String packagevalue;
    private String sign;
}
