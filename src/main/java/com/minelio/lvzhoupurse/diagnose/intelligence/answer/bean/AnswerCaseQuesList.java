package com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean;

import java.util.List;

/**
 * One question. quesId is numeric text; answerId is the answer the server already knows, empty
 * when the user has to answer.
 */
public class AnswerCaseQuesList {

    private String quesId;
    private String content;
    private String answerId;
    private List<AnswerCaseAnswerList> answerList;

    public String getQuesId() {
        return quesId;
    }

    public String getContent() {
        return content;
    }

    public String getAnswerId() {
        return answerId;
    }

    public List<AnswerCaseAnswerList> getAnswerList() {
        return answerList;
    }
}
