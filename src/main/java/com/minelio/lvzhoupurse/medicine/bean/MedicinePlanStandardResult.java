/*
 * Holds six text values for one plan as a plain mutable object, among them money amounts and a
 * begin and end time. Nothing links the fields: there is no check that endTime follows beginTime
 * or that the amounts are numeric, and every field is null until set.
 */
package com.minelio.lvzhoupurse.medicine.bean;

public class MedicinePlanStandardResult {

    /**
     * The spellings clinc and hos are kept in the getters and setters as well, so renaming means
     * changing all three places.
     */
    private String clincGivenMoney;
    private String hosGivenMoney;
    private String beginTime;
    private String endTime;
    private String givenMoney;
    private String planNo;

    public String getClincGivenMoney() {
        return clincGivenMoney;
    }

    public void setClincGivenMoney(String clincGivenMoney) {
        this.clincGivenMoney = clincGivenMoney;
    }

    public String getHosGivenMoney() {
        return hosGivenMoney;
    }

    public void setHosGivenMoney(String hosGivenMoney) {
        this.hosGivenMoney = hosGivenMoney;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGivenMoney() {
        return givenMoney;
    }

    public void setGivenMoney(String givenMoney) {
        this.givenMoney = givenMoney;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }
}
