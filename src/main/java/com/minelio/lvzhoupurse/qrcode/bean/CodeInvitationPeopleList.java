/*
 * Holds one invited person's record as five strings with plain getters and setters and no
 * validation. InvitationPeopleAdapter compares FIRST_ORDER and MEMBER_TYPE with fixed codes and
 * prints the two amounts as given. Those fields must therefore hold non-null strings in exactly
 * the expected form.
 */
package com.minelio.lvzhoupurse.qrcode.bean;

public class CodeInvitationPeopleList {

    private String FIRST_ORDER;
    /**
     * This amount and UN_EXCITATION_AMOUNT are kept as text and are joined into the row sentence
     * without any numeric formatting.
     */
    private String EXCITATION_AMOUNT;
    private String MEMBER_TYPE;
    private String UN_EXCITATION_AMOUNT;
    private String LOGIN_NAME;

    public String getFIRST_ORDER() {
        return FIRST_ORDER;
    }

    public void setFIRST_ORDER(String FIRST_ORDER) {
        this.FIRST_ORDER = FIRST_ORDER;
    }

    public String getEXCITATION_AMOUNT() {
        return EXCITATION_AMOUNT;
    }

    public void setEXCITATION_AMOUNT(String EXCITATION_AMOUNT) {
        this.EXCITATION_AMOUNT = EXCITATION_AMOUNT;
    }

    public String getMEMBER_TYPE() {
        return MEMBER_TYPE;
    }

    public void setMEMBER_TYPE(String MEMBER_TYPE) {
        this.MEMBER_TYPE = MEMBER_TYPE;
    }

    public String getUN_EXCITATION_AMOUNT() {
        return UN_EXCITATION_AMOUNT;
    }

    public void setUN_EXCITATION_AMOUNT(String UN_EXCITATION_AMOUNT) {
        this.UN_EXCITATION_AMOUNT = UN_EXCITATION_AMOUNT;
    }

    public String getLOGIN_NAME() {
        return LOGIN_NAME;
    }

    public void setLOGIN_NAME(String LOGIN_NAME) {
        this.LOGIN_NAME = LOGIN_NAME;
    }
}
