package com.minelio.lvzhoupurse.myset.associated.bean;

/** Reply of getRelevantAccountPlan: status "200" and each help account's progress toward its target. */
public class AssociatedProgressBean {

    private String status;
    private String message;
    private AssociatedProgressResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AssociatedProgressResult getResult() {
        return result;
    }
}
