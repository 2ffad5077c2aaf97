package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the bound-card list (appwithdraw/withdrawBank). */
public class WithdrawAmountBean {

    private WithdrawAmountResult result;

    public WithdrawAmountResult getResult() {
        return result;
    }
}
