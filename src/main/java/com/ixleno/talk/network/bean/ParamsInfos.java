/*
 * Mutable data holder with only public fields and no methods, so nothing is checked on read or
 * write. Unassigned fields stay null, or 0 and false for promptId and noTranslation. Instances
 * nest through base, param and message, so one object can form a tree of further ParamsInfos.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class ParamsInfos implements Serializable {

    public List<String> parameters;
    public String cmd;

    public String name;
    public String photo;
    public String sex;
    public String email;
    public String promptNo;
    public String qq;
    public String roomID;
    public String telephone;
    public String weixin;
    public String phoneNumber;
    public String authtype;

    public String ua;
    public String sha1;
    public String timestamp;
    public String fromLan;
    public String toLan;
    public String deviceid;
    public String language;
    public String osid;
    public String ap;
    public String apiVersion;
    public String version;
    public String lg;
    public String df;

    public String SDKAppID;
    public String AppID;
    public String authunionid;
    public String authpassword;
    public String authname;
    public String chatId;
    public String callUserID;
    public String role;
    /**
     * Unlike the String fields around it this is an int, so an unset value reads as 0 and cannot
     * be told apart from a real 0.
     */
    public int promptId;
    public String appid;
    public String openid;
    public String userid;
    public String sign;
    public String sid;
    public String appId;

    public String content;
    public List<String> conditions;
    public boolean noTranslation;
    public ParamsInfos base;
    public ParamsInfos param;
    public List<ParamsInfos> message;

}
