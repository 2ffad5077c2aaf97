package com.minelio.lvzhoupurse.pay.bean;

/** Reply of creating a shop deal: status "200" and the deal with the coupons the user may use. */
public class PayShopBean {

    private String status;
    private String message;
    private PayShopResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PayShopResult getResult() {
        return result;
    }
}
