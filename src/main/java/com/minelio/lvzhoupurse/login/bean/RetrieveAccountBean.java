/*
 * Holds the status and message returned when an account is looked up by phone.
 */
package com.minelio.lvzhoupurse.login.bean;

/** Answer to consumerCertificate/getAccountByPhone. */
public class RetrieveAccountBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
