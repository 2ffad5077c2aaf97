package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the RMB SMS-code requests (apinew/sms/sendCode, appshift/sendCheckCodelzb). */
public class RMBSendCodeBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
