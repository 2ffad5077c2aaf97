package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the RMB activation (apinew/activate/activateForApp); its message comes as msg. */
public class RMBActivationBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
