package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/** A bound withdrawal card; id is the card id (binded) and the key of its logo in imgMap. */
public class WithdrawAmountCard implements Serializable {

    private static final long serialVersionUID = 1L;
    private String bankName;
    private String cardCode;
    private String id;

    public String getBankName() {
        return bankName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getId() {
        return id;
    }
}
