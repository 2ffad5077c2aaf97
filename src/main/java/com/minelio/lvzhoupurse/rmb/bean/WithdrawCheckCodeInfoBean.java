package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the withdrawal SMS code (appshift/sendCheckCode). */
public class WithdrawCheckCodeInfoBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
