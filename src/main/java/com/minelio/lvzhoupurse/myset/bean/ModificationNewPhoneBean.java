package com.minelio.lvzhoupurse.myset.bean;

/** Answer of binding a (new) phone number: status "200" and the message the result page shows. */
public class ModificationNewPhoneBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
