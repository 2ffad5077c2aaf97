/*
 * Mutable holder for one contribution record: an order id, a cherryId, an amount, the available
 * balance, an activation status, a product name and points gained. It has no logic; each field is
 * a String with a plain getter and setter, and any field never set stays null.
 */
package com.minelio.lvzhoupurse.wallet.accounts.bean;

/**
 * 贡献记录
 */

public class BuyerContributedResult {
    /**
     * Kept as text, like amount and integralNum, so callers must parse it before doing arithmetic
     * and must handle a null or non-numeric value.
     */
    private  String availableBalance;//当前可用余额
    private String dealId;//订单号
    private String cherryId;//樱桃ID
    private String amount;//金额
    private String activateStatus;//是否激活
    private String productDesc;//产品名
    private String integralNum;//获取的会员积分


    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getCherryId() {
        return cherryId;
    }

    public void setCherryId(String cherryId) {
        this.cherryId = cherryId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }
}
