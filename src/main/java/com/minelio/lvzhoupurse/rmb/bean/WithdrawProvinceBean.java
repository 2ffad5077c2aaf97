/*
 * Wraps the province-list reply: status and message text plus a WithdrawProvinceResult holding the
 * returned provinces.
 */
package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the province list (appwithdraw/province). */
public class WithdrawProvinceBean {

    private String status;
    private String message;
    private WithdrawProvinceResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WithdrawProvinceResult getResult() {
        return result;
    }
}
