package com.minelio.lvzhoupurse.diagnose.history.bean;

/**
 * Answer of getMedicalRecordDetail: status ("200" on success), message, and the record's factors
 * before and after.
 */
public class ResultInpectNewBean {

    private String status;
    private String message;
    private ResultInpectNewResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultInpectNewResult getResult() {
        return result;
    }
}
