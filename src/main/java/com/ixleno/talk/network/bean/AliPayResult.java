/*
 * Alipay order parameters returned by the server, with status and descinfo.
 */
package com.ixleno.talk.network.bean;

public class AliPayResult {
    public String partnerid;
    public String selleraccount;
    public String privatekey;
    public String notifyurl;
    public String tradeno;
    public String descinfo;
    public String status;
}
