/*
 * Holds one app message as raw strings: an ID, title, content, status and three date fields, each
 * with a plain getter and setter and no checks or date parsing.
 */
package com.minelio.lvzhoupurse.wallet.homeMain.bean;

public class AppMessageResult {
    /**
     * The upper-case field names match the accessor names, so if a JSON mapper fills this class by
     * field name, the incoming keys must use the same upper case.
     */
    private  String CDATE;// 创建日期
    private String STATUS;//状态
    private String MDATE;
    private String TITLE;//主题
    private String ID;//消息ID
    private String CONTENT;//消息内容
    private String EDATE;//更新日期

    public String getCDATE() {
        return CDATE;
    }

    public void setCDATE(String CDATE) {
        this.CDATE = CDATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getMDATE() {
        return MDATE;
    }

    public void setMDATE(String MDATE) {
        this.MDATE = MDATE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getEDATE() {
        return EDATE;
    }

    public void setEDATE(String EDATE) {
        this.EDATE = EDATE;
    }
}
