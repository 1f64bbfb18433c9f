/*
 * A selectable entry: a title fixed at construction, public index and selected fields that callers
 * set, and an optional CouponInfos attached through setCoupon.
 */
package com.ixleno.talk.event;

import com.ixleno.talk.network.bean.CouponInfos;

/**
 * 优惠券对象
 */
public class CouponEntry {

    public CouponEntry(String title) {
        this.title = title;
    }

    public String title;
    public int    index;
    public boolean selected;
    private CouponInfos couponInfos;

    public CouponInfos getCoupon() {
        return couponInfos;
    }

    public void setCoupon(CouponInfos couponInfos) {
        this.couponInfos = couponInfos;
    }
}
