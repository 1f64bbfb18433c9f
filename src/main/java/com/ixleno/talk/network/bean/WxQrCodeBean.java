/*
 * Holds a lifetime in seconds and a code string, and turns the lifetime into an absolute expiry in
 * milliseconds.
 */
package com.ixleno.talk.network.bean;

public class WxQrCodeBean {
    private int expire_in;
    private String qr_code;
    public WxQrCodeBean data;
    private long expire_time;

    public int getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(int expire_in) {
        this.expire_in = expire_in;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public WxQrCodeBean getData() {
        return data;
    }

    public void setData(WxQrCodeBean data) {
        this.data = data;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Must run after expire_in is set, or the expiry equals now; with expire_in 300 the result is
     * current time plus 300000 ms, and the int product keeps expire_in within 2147483.
     */
    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expire_in * 1000;
    }
}
