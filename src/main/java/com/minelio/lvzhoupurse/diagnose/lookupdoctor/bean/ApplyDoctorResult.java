/*
 * Holds the fields of a booking's payment order as read-only values. With no setters or
 * constructor, the fields get values only through reflective parsing of the reply; otherwise every
 * String reads null and isActive reads 0.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

/**
 * The payment order made for a booking (applyReservationDoctor): what the pay screen needs.
 * totalAmount is in cents.
 */
public class ApplyDoctorResult {

    private String vitaPolloOrderName;
    private String journalCode;
    /**
     * Kept as text even though it counts cents, so a caller must parse it before any arithmetic,
     * e.g. "1500" is 15.00.
     */
    private String totalAmount;
    private String activateStatus;
    private String availableBalance;
    private String cherryId;
    private String dealId;
    /**
     * The error details come on the same object as the order fields rather than in a separate
     * type.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * isActive is a primitive int, so a reply without it reads 0, while the String fields read
     * null.
     */
    private int isActive;
    private String selfPayAmount;

    public String getVitaPolloOrderName() {
        return vitaPolloOrderName;
    }

    public String getJournalCode() {
        return journalCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCherryId() {
        return cherryId;
    }

    public String getDealId() {
        return dealId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getSelfPayAmount() {
        return selfPayAmount;
    }
}
