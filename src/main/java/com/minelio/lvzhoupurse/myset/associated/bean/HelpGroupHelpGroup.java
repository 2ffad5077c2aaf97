/*
 * Describes one group: String values for name, plan number, sums and progress, plus a list of
 * HelpGroupHelpInfo entries one level below it. HelpGroupBeanResult holds lists of these groups.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

import java.util.List;

public class HelpGroupHelpGroup {

    private String groupName;

    private List<HelpGroupHelpInfo> helpInfo;

    private String overStandard;

    private String payStatndard;

    private String planInfoProgress;

    private String planNo;

    /**
     * Money and progress values are Strings, so any arithmetic or comparison on sumMoney,
     * planInfoProgress, overStandard or payStatndard needs parsing by the caller first.
     */
    private String sumMoney;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getPlanInfoProgress() {
        return planInfoProgress;
    }

    public void setPlanInfoProgress(String planInfoProgress) {
        this.planInfoProgress = planInfoProgress;
    }

    public String getOverStandard() {
        return overStandard;
    }

    public void setOverStandard(String overStandard) {
        this.overStandard = overStandard;
    }

    public String getPayStatndard() {
        return payStatndard;
    }

    public void setPayStatndard(String payStatndard) {
        this.payStatndard = payStatndard;
    }

    public List<HelpGroupHelpInfo> getHelpInfo() {
        return helpInfo;
    }

    /**
     * Stores the caller's list reference, not a copy; adding to that list later changes what
     * getHelpInfo returns.
     */
    public void setHelpInfo(List<HelpGroupHelpInfo> helpInfo) {
        this.helpInfo = helpInfo;
    }
}
