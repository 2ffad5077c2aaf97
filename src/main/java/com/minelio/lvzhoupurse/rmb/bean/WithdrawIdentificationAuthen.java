/*
 * Holds a real-name record as two text fields; the fixed serialVersionUID keeps serialized copies
 * readable after compatible changes to the class.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/** The account's real-name record; identificationType "1" person, "0" business. */
public class WithdrawIdentificationAuthen implements Serializable {

    private static final long serialVersionUID = 1L;
    private String realName;
    /**
     * Compare the codes as strings "1" and "0", not as ints.
     */
    private String identificationType;

    public String getRealName() {
        return realName;
    }

    public String getIdentificationType() {
        return identificationType;
    }
}
