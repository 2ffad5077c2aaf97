package com.minelio.lvzhoupurse.wallet.accounts.bean;

/** Reply of ordering points to buy (virtualBuyPay): status "200" and the deal to pay. */
public class BuyerContributedBean {

    private String status;
    private String message;
    private BuyerContributedResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BuyerContributedResult getResult() {
        return result;
    }
}
