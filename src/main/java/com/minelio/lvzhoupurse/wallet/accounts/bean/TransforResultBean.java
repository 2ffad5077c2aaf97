package com.minelio.lvzhoupurse.wallet.accounts.bean;

/** Reply of exeTransfer: status "200" when the points were moved. */
public class TransforResultBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
