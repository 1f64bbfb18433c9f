/*
 * Generic data holder whose type parameter fixes only the type of data; every other field has a
 * fixed type, is public and stays null, false or 0 until assigned, with no methods.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class ResponseBean<T> {
    public T data;
    /**
     * isFirstLogin and isfirstlogin are separate fields differing only in case, as are message and
     * msg, so writing one never fills the other.
     */
    public boolean isFirstLogin;
    public String message;
    public String code;
    public String status;
    public String msg;
    public int vipStatus;
    public String vipendtime;

    public boolean isfirstlogin;

    public String sid;
    public String userid;
    public String coins;
    public String usersign;
    public String selleraccount;
    public String email;
    public String telephone;
    public String weixin;
    public String qq;
    public String name;
    public String photo;
    public String sex;
    public String coinsupdateindex;
    public String roomid;
    public long expires_time;
    public String access_token;
    public String prepayid;
    public String partnerid;
    public String timestamp;
    public String noncestr;
    public String sign;
    public String appid;
    public String packagevalue;
    public String out_trade_no;
    public String tradeno;
    public String notifyurl;
    public String privatekey;
    public String descinfo;


    // 历史账单相关
    public List<Bills> history;
    public List<ChargeInfo> product;
    // 优惠券
    public List<CouponInfos> coupo;
    // 删除广告
    public String deladsnew;
    // 验证码
    public String authcode;
    /**
     * Data is a type separate from the generic T, so result and data can hold different kinds of
     * object.
     */
    public Data result;
}
