/*
 * Holds one answered question of a feedback record: ids for the record, question, answer and
 * disease, plus the question text, the chosen answer's name and a creation date string. Being
 * Serializable, it can be put in an Intent or Bundle. DetailAdapter reads only content and
 * glareAnswerName.
 */
package com.minelio.lvzhoupurse.diagnose.feedback.bean;

import java.io.Serializable;

/**
 * desc   : 反馈详情实体类
 */
public class FeedDetail implements Serializable {
    private int id;
    private int glareQuestionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGlareAnswerId() {
        return glareAnswerId;
    }

    public void setGlareAnswerId(int glareAnswerId) {
        this.glareAnswerId = glareAnswerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGlareAnswerName() {
        return glareAnswerName;
    }

    public void setGlareAnswerName(String glareAnswerName) {
        this.glareAnswerName = glareAnswerName;
    }

    public int getGlareQuestionId() {
        return glareQuestionId;
    }

    public void setGlareQuestionId(int glareQuestionId) {
        this.glareQuestionId = glareQuestionId;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private int glareAnswerId;

    private int diseaseId;

    /**
     * createDate is kept as raw text. No parsing or validation happens in this class, so callers
     * must parse it themselves.
     */
    private String createDate;

    private String content;

    private String glareAnswerName;


}
