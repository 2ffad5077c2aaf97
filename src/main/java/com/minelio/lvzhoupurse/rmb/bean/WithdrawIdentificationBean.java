/*
 * Wraps the real-name lookup reply: status and message text plus a WithdrawIdentificationResult,
 * which stays null when unset.
 */
package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the real-name lookup (appwithdraw/identification). */
public class WithdrawIdentificationBean {

    private String status;
    private String message;
    private WithdrawIdentificationResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WithdrawIdentificationResult getResult() {
        return result;
    }
}
