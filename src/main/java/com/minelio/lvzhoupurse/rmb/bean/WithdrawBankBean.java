/*
 * Wraps the head-bank list reply: status and message text plus a WithdrawBankResult holding the
 * returned data.
 */
package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the head-bank list (appwithdraw/headbank). */
public class WithdrawBankBean {

    private String status;
    private String message;
    private WithdrawBankResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WithdrawBankResult getResult() {
        return result;
    }
}
