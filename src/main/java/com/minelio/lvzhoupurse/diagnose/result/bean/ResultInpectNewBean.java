package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * Reply of getPlan: status "200" with the analysis, else the message to show.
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
