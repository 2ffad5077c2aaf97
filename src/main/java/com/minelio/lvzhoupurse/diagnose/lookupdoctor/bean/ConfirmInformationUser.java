/*
 * Holds the patient's identity details from a reservation confirmation as read-only values,
 * Serializable like the other confirmation beans.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/** The patient's real-name details; userSex is "0" female, "1" male. */
public class ConfirmInformationUser implements Serializable {

    private String idCardNo;
    private String userName;
    private String userBirth;
    private String nation;
    private String userPhone;
    /**
     * Sex is text, not a number, so compare it with "0" and "1" as strings; any other value, or
     * null when absent, matches neither.
     */
    private String userSex;
    private String profession;

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public String getNation() {
        return nation;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getProfession() {
        return profession;
    }
}
