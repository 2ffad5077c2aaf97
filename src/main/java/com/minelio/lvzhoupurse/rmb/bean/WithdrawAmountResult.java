/*
 * Carries an account amount string, a list of WithdrawAmountCard entries and an untyped map. Each
 * one is stored as given and returned as the same object, and each stays null until its setter
 * runs.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawAmountResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**账户金额*/
    private String amount;

    /**提现卡信息*/
    private ArrayList<WithdrawAmountCard> cardInfoList;

    /**
     * A raw HashMap with no type parameters, so keys and values come back as Object and need casts
     * where they are used.
     */
    private HashMap imgMap;

    public HashMap getImgMap() {
        return imgMap;
    }

    public void setImgMap(HashMap imgMap) {
        this.imgMap = imgMap;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ArrayList<WithdrawAmountCard> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardInfoList(ArrayList<WithdrawAmountCard> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }
}
