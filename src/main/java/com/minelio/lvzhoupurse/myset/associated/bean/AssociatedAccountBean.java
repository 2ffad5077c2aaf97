package com.minelio.lvzhoupurse.myset.associated.bean;

/** Reply of the associated-account calls: status "200" and the linked accounts. */
public class AssociatedAccountBean {

    private String status;
    private String message;
    private AssociatedAccountResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AssociatedAccountResult getResult() {
        return result;
    }
}
