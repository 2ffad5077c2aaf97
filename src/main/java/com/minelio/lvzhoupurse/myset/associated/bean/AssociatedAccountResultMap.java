/*
 * A plain holder for one linked-account record: every field is a String with a matching getter and
 * setter, and nothing is parsed or checked. Fields that were never set read back as null. Most
 * plain fields, such as loginName, have a relevant-prefixed counterpart, such as
 * relevantLoginName, so one record carries two sets of the same kinds of value.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

public class AssociatedAccountResultMap {

    /**
     * cdate and mdate are kept as raw text; no date format is parsed or enforced here.
     */
    private String cdate;

    private String eosAccuont;

    private String id;

    private String loginId;

    private String loginName;

    private String mdate;

    /**
     * Priority is a String, not a number, so ordering records by it needs parsing first: compared
     * as text, "10" sorts before "9".
     */
    private String priority;

    private String relevantEosAccuont;

    private String relevantHeadImg;

    private String relevantLoginId;

    private String relevantLoginName;

    private String status;

    private String type;

    /**
     * These accessors come first in the class but behave like the rest: the setter stores the
     * value as given, with no trimming or null check.
     */
    public String getRelevantHeadImg() {
        return relevantHeadImg;
    }

    public void setRelevantHeadImg(String relevantHeadImg) {
        this.relevantHeadImg = relevantHeadImg;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getEosAccuont() {
        return eosAccuont;
    }

    public void setEosAccuont(String eosAccuont) {
        this.eosAccuont = eosAccuont;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRelevantEosAccuont() {
        return relevantEosAccuont;
    }

    public void setRelevantEosAccuont(String relevantEosAccuont) {
        this.relevantEosAccuont = relevantEosAccuont;
    }

    public String getRelevantLoginId() {
        return relevantLoginId;
    }

    public void setRelevantLoginId(String relevantLoginId) {
        this.relevantLoginId = relevantLoginId;
    }

    public String getRelevantLoginName() {
        return relevantLoginName;
    }

    public void setRelevantLoginName(String relevantLoginName) {
        this.relevantLoginName = relevantLoginName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
