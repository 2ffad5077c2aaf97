package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

/** Reply of saveIdentification: status 200 when the real-name details were saved. */
public class SaveIdCardBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
