/*
 * Holds one WithdrawIdentificationAuthen object, stored and returned as given, and null until set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

public class WithdrawIdentificationResult implements Serializable {
    private WithdrawIdentificationAuthen authen;

    public WithdrawIdentificationAuthen getAuthen() {
        return authen;
    }

    public void setAuthen(WithdrawIdentificationAuthen authen) {
        this.authen = authen;
    }
}
