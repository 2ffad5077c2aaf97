package com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean;

/**
 * The user's answer to one question, kept on the screen: selected is the chosen option's
 * position (-1 none), answerId the chosen option ("-1" none), listAnswerId the server's answer.
 */
public class AnswerList {

    private String id;
    private int selected;
    private String content;
    private String quesId;
    private String answerId;
    private String listAnswerId;

    public void setId(String id) {
        this.id = id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getListAnswerId() {
        return listAnswerId;
    }

    public void setListAnswerId(String listAnswerId) {
        this.listAnswerId = listAnswerId;
    }
}
