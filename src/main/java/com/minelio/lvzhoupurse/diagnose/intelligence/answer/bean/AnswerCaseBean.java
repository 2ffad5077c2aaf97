package com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean;

/**
 * Reply of getQuestion: status "200" on success, else the message to show.
 */
public class AnswerCaseBean {

    private String status;
    private String message;
    private AnswerCaseResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AnswerCaseResult getResult() {
        return result;
    }
}
