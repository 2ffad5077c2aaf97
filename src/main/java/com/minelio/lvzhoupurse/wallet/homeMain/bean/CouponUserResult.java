/*
 * Holds whether the user has a usable coupon, a total and a coupon name, all as strings with no
 * conversion or validation.
 */
package com.minelio.lvzhoupurse.wallet.homeMain.bean;

/**
 * 用户是否有可用优惠券
 */

public class CouponUserResult {
    /**
     * A string rather than a boolean, so callers compare its text; if never set it is null.
     */
    private String haveCoupon;//是否有可用优惠券
    private String couponTotalAmount;//优惠券总数量
    private String couponName;//优惠券名称


    public String getHaveCoupon() {
        return haveCoupon;
    }

    public void setHaveCoupon(String haveCoupon) {
        this.haveCoupon = haveCoupon;
    }

    public String getCouponTotalAmount() {
        return couponTotalAmount;
    }

    public void setCouponTotalAmount(String couponTotalAmount) {
        this.couponTotalAmount = couponTotalAmount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
