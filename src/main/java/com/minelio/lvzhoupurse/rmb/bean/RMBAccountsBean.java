package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the RMB transfer (appshift/shiftConfirm). */
public class RMBAccountsBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
