/*
 * Holds the status and message returned by a password reset or change.
 */
package com.minelio.lvzhoupurse.login.bean;

/** Answer to resetpassword/changePassword. */
public class ForgetBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
