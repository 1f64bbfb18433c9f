/*
 * Mutable holder of account fields whose one method supplies a fallback user id.
 */
package com.ixleno.talk.network.bean;

import com.fenvero.common.util.StringUtils;

public class UserInfo {
    public String sid;
    public String userid;
    public float coins;
    public String usersign;
    public boolean autoLogin;
    public String token;

    public String email;
    public String telephone;
    public String weixin;
    public String qq;
    public String name;
    public String photo;
    public int sex;

    public String avatar;

    public String authType;
    public String authName;
    public String authUnionid;
    public String authPassword;

    public String deviceId;
    public boolean debugLogin;
    public boolean isFirstLogin;

    /**
     * Returns "0" whenever StringUtils.isEmpty reports userid empty; since the field is public,
     * reading userid directly skips this fallback.
     */
    public String getUserid() {
        return StringUtils.isEmpty(userid) ? "0" : userid;
    }



}
