/*
 * Reads only the status and message text of the withdrawal reply; the class keeps no result data.
 */
package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the withdrawal (appwithdraw/ensureWithdraw). */
public class WithdrawEnsureWithdrawBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
