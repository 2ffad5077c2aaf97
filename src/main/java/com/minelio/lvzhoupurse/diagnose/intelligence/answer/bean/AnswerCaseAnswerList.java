package com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean;

/**
 * One option of a question. imgurl400 is "" when the option has no picture; excQId lists the ids
 * ("101,102") of the questions this option makes unnecessary.
 */
public class AnswerCaseAnswerList {

    private String answerId;
    private String content;
    private String imgurl400;
    private String imgurl500;
    private String excQId;

    public String getAnswerId() {
        return answerId;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl400() {
        return imgurl400;
    }

    public String getImgurl500() {
        return imgurl500;
    }

    public String getExcQId() {
        return excQId;
    }
}
