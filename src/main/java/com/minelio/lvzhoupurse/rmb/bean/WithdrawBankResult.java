/*
 * Holds a list of WithdrawHeadBanks entries. The setter and getter pass the same list object
 * through, and it stays null until set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawBankResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<WithdrawHeadBanks> headBanks;

    public ArrayList<WithdrawHeadBanks> getHeadBanks() {
        return headBanks;
    }

    public void setHeadBanks(ArrayList<WithdrawHeadBanks> headBanks) {
        this.headBanks = headBanks;
    }
}
