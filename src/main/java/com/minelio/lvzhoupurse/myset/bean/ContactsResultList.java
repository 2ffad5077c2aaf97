/*
 * A plain holder for one contact record: every field is a String with a getter and a setter that
 * stores the value unchanged. Any field that was never set reads back as null.
 */
package com.minelio.lvzhoupurse.myset.bean;

public class ContactsResultList {

    /**
     * cdate and mdate hold raw text; no date format is parsed or checked here.
     */
    private String cdate;

    private String contactBaobeiAccuont;

    private String contactHeadImg;

    /**
     * contactId is independent of id and userId; the bean does not keep them in step, so each must
     * be set on its own.
     */
    private String contactId;

    private String contactLoginName;

    private String id;

    private String mdate;

    /**
     * remakerName is read and written only through its own accessors; nothing falls back to
     * contactLoginName when it is null.
     */
    private String remakerName;

    private String status;

    private String userId;

    public String getRemakerName() {
        return remakerName;
    }

    public void setRemakerName(String remakerName) {
        this.remakerName = remakerName;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getContactBaobeiAccuont() {
        return contactBaobeiAccuont;
    }

    public void setContactBaobeiAccuont(String contactBaobeiAccuont) {
        this.contactBaobeiAccuont = contactBaobeiAccuont;
    }

    public String getContactHeadImg() {
        return contactHeadImg;
    }

    public void setContactHeadImg(String contactHeadImg) {
        this.contactHeadImg = contactHeadImg;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactLoginName() {
        return contactLoginName;
    }

    public void setContactLoginName(String contactLoginName) {
        this.contactLoginName = contactLoginName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
