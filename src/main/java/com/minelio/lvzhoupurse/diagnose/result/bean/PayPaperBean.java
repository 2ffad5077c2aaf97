package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * Reply of getThesisPDFStreamAndroid: status "200" with the paper's text as result, else the
 * message to show.
 */
public class PayPaperBean {

    private String status;
    private String message;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
