/*
 * Holds one progress row: six upper-case fields plus relevantProgressBar, all Strings that are
 * stored and returned unchanged.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

public class AssociatedProgressList {

    private String PAY_STATNDARD;

    private String PLAN_NO;

    private String PRIORITY;

    private String RELEVANT_EOS_ACCUONT;

    private String RELEVANT_LOGIN_NAME;

    private String SUM_MONEY;

    /**
     * This is the only camel-case field, and unlike the others its setter names the parameter
     * after the field and assigns through this.
     */
    private String relevantProgressBar;

    public String getRelevantProgressBar() {
        return relevantProgressBar;
    }

    public void setRelevantProgressBar(String relevantProgressBar) {
        this.relevantProgressBar = relevantProgressBar;
    }

    public String getPAY_STATNDARD() {
        return PAY_STATNDARD;
    }

    /**
     * The parameter s does not shadow the upper-case field, so the bare assignment writes the
     * field. The same holds for every setter named after an upper-case field.
     */
    public void setPAY_STATNDARD(String s) {
        PAY_STATNDARD = s;
    }

    public String getPLAN_NO() {
        return PLAN_NO;
    }

    public void setPLAN_NO(String s) {
        PLAN_NO = s;
    }

    public String getPRIORITY() {
        return PRIORITY;
    }

    public void setPRIORITY(String s) {
        PRIORITY = s;
    }

    public String getRELEVANT_EOS_ACCUONT() {
        return RELEVANT_EOS_ACCUONT;
    }

    public void setRELEVANT_EOS_ACCUONT(String s) {
        RELEVANT_EOS_ACCUONT = s;
    }

    public String getRELEVANT_LOGIN_NAME() {
        return RELEVANT_LOGIN_NAME;
    }

    public void setRELEVANT_LOGIN_NAME(String s) {
        RELEVANT_LOGIN_NAME = s;
    }

    public String getSUM_MONEY() {
        return SUM_MONEY;
    }

    public void setSUM_MONEY(String s) {
        SUM_MONEY = s;
    }
}
