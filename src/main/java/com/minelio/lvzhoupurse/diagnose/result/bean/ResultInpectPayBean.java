package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * Reply of medicalPayOrder: status "200" with the payment order, else the message to show.
 */
public class ResultInpectPayBean {

    private String status;
    private String message;
    private ResultInpectPayResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultInpectPayResult getResult() {
        return result;
    }
}
