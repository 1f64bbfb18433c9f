/*
 * Four public String fields with no methods, each null until assigned.
 */
package com.ixleno.talk.network.bean;

/**
 * 短信验证码
 */
public class SmsResult {

    public String status;
    public String authcode;
    public String telephone;
    public String descinfo;
}
