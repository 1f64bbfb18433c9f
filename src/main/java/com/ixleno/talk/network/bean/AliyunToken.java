/*
 * Aliyun token reply with token, app key, integer expiry, status and description.
 */
package com.ixleno.talk.network.bean;

public class AliyunToken {

    public String status;
    public String Token;
    public String Appkey;
    public int ExpireTime;
    public String descinfo;
}
