package com.minelio.lvzhoupurse.login.bean;

/** Answer to the send-SMS-code requests (registration, password reset). */
public class SendCodeBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
