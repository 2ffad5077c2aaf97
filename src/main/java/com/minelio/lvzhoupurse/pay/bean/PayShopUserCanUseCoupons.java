package com.minelio.lvzhoupurse.pay.bean;

/** A consumption coupon the user may apply to a deal: balance, discount amount, number, name, end date. */
public class PayShopUserCanUseCoupons {

    private String couponBalance;
    private String couponDiscountAmount;
    private String couponNo;
    private String couponName;
    private String couponEndDate;

    public String getCouponBalance() {
        return couponBalance;
    }

    public String getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponEndDate() {
        return couponEndDate;
    }
}
