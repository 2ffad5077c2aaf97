package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the RMB activation check (apinew/login/isActivate); result.id is the cherryId. */
public class RMBIsActivationBean {

    private String status;
    private RMBIsActivationResult result;

    public String getStatus() {
        return status;
    }

    public RMBIsActivationResult getResult() {
        return result;
    }
}
