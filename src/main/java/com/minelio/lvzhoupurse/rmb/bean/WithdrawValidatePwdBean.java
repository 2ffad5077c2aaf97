package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the payment-password check (appwithdraw/validatePwd) and the SMS-code check (appwithdraw/validateCode1). */
public class WithdrawValidatePwdBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
