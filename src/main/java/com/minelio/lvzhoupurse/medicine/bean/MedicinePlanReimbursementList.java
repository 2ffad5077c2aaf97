/*
 * Holds five text values for one reimbursement record, each with a plain getter and setter. Fields
 * start null and setters accept anything. The amount fields are Strings, so callers must parse
 * them and handle null or non-numeric text.
 */
package com.minelio.lvzhoupurse.medicine.bean;

public class MedicinePlanReimbursementList {

    private String eventTime;
    private String diagnoseName;
    /**
     * medicalAmount, totalPrice and cusSNAmount are stored independently; nothing here checks that
     * they add up or relate to one another.
     */
    private String medicalAmount;
    private String totalPrice;
    private String cusSNAmount;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getDiagnoseName() {
        return diagnoseName;
    }

    public void setDiagnoseName(String diagnoseName) {
        this.diagnoseName = diagnoseName;
    }

    public String getMedicalAmount() {
        return medicalAmount;
    }

    public void setMedicalAmount(String medicalAmount) {
        this.medicalAmount = medicalAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCusSNAmount() {
        return cusSNAmount;
    }

    public void setCusSNAmount(String cusSNAmount) {
        this.cusSNAmount = cusSNAmount;
    }
}
