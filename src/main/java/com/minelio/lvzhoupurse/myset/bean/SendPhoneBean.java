package com.minelio.lvzhoupurse.myset.bean;

/** Answer of sending an SMS code and of changing the payment password: status "200" and the message. */
public class SendPhoneBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
