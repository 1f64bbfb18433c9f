/*
 * One coupon with its ids, linked product, price, description and start and end times as strings.
 */
package com.ixleno.talk.network.bean;

public class CouponInfos {

    public String appid;
    public String coupoid;
    public String desc;
    public String end_time;
    public String endtime;
    public String id;
    public String price;
    public String productid;
    public String start_time;
}
