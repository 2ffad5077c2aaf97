/*
 * Holds the status and message returned when a login SMS code is requested.
 */
package com.minelio.lvzhoupurse.login.bean;

/** Answer to login/loginValidatiteCode. */
public class SendPhoneCodeBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
