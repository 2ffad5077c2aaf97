package com.minelio.lvzhoupurse.myset.associated.bean;

/** Reply of myHelpGroup: status "200", the groups the user helps and the groups that help the user. */
public class HelpGroupBean {

    private String status;
    private String message;
    private HelpGroupBeanResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public HelpGroupBeanResult getResult() {
        return result;
    }
}
