/*
 * Holds the status, message and result of the coupon query. The fields are set from outside and
 * only read through the getters.
 */
package com.minelio.lvzhoupurse.wallet.homeMain.bean;

/** Answer to the usable-coupon query (app/order/userCouponTotal). */
public class CouponUser {

    private String status;
    private String message;
    private CouponUserResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CouponUserResult getResult() {
        return result;
    }
}
