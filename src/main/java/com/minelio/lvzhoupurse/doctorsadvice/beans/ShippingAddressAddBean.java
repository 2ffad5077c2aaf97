package com.minelio.lvzhoupurse.doctorsadvice.beans;

/** Reply of adding, updating or deleting a shipping address: status "200" on success. */
public class ShippingAddressAddBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
