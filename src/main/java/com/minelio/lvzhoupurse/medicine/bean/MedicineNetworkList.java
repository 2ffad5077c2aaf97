/*
 * Holds three text values for one entry; each starts null and the setters store what they receive
 * without checks. The accessors reuse the upper-case field names, so a rename must change field,
 * getter and setter together.
 */
package com.minelio.lvzhoupurse.medicine.bean;

public class MedicineNetworkList {

    private String AGREEMENT_ID;
    private String CLIENT_NAME;
    private String AG_STATUS;

    public String getAGREEMENT_ID() {
        return AGREEMENT_ID;
    }

    public void setAGREEMENT_ID(String AGREEMENT_ID) {
        this.AGREEMENT_ID = AGREEMENT_ID;
    }

    public String getCLIENT_NAME() {
        return CLIENT_NAME;
    }

    public void setCLIENT_NAME(String CLIENT_NAME) {
        this.CLIENT_NAME = CLIENT_NAME;
    }

    public String getAG_STATUS() {
        return AG_STATUS;
    }

    public void setAG_STATUS(String AG_STATUS) {
        this.AG_STATUS = AG_STATUS;
    }
}
