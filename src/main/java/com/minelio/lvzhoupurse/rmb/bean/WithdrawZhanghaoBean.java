package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the withdrawal account info, amount check and withdraw-all requests (appwithdraw/getWithdrawInfo, chkAmount, getWithdrawTotal). */
public class WithdrawZhanghaoBean {

    private String status;
    private String message;
    private WithdrawZhanghaoResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WithdrawZhanghaoResult getResult() {
        return result;
    }
}
