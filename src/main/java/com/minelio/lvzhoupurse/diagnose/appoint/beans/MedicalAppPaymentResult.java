/*
 * Carries payment values as a mutable bean of thirteen String fields, each with a plain getter and
 * setter and no parsing or checks. Amounts such as totalAmount and availableBalance are kept as
 * text, so any arithmetic or comparison needs the caller to parse them first. Unlike several beans
 * beside it, it is not Serializable.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

public class MedicalAppPaymentResult {
    private String activateStatus;
    /**
     * backIndexURL and payToUrl are plain strings; nothing here checks that they are well-formed.
     */
    private String backIndexURL;
    private String dimensionNodePath;
    private String orderNoCodes;
    private String payToUrl;
    private String priv;
    private String userPayId;
    private String vitaPolloOrderName;
    private String journalCode;
    /**
     * Held as text, so no rounding happens here: a value such as 12.50 stays exactly as set, and a
     * malformed value only fails where a caller converts it.
     */
    private String totalAmount;//：支付金额

    //availableBalance: 会员余额
    private String availableBalance;

    private String cherryId;

    //dealId：交易流水号
    private String dealId;

    /**
     * Accessors follow a different order from the fields, with activateStatus after totalAmount;
     * the order has no effect on behavior.
     */
    public String getBackIndexURL() {
        return backIndexURL;
    }

    public void setBackIndexURL(String backIndexURL) {
        this.backIndexURL = backIndexURL;
    }

    public String getDimensionNodePath() {
        return dimensionNodePath;
    }

    public void setDimensionNodePath(String dimensionNodePath) {
        this.dimensionNodePath = dimensionNodePath;
    }

    public String getOrderNoCodes() {
        return orderNoCodes;
    }

    public void setOrderNoCodes(String orderNoCodes) {
        this.orderNoCodes = orderNoCodes;
    }

    public String getPayToUrl() {
        return payToUrl;
    }

    public void setPayToUrl(String payToUrl) {
        this.payToUrl = payToUrl;
    }

    public String getPriv() {
        return priv;
    }

    public void setPriv(String priv) {
        this.priv = priv;
    }

    public String getUserPayId() {
        return userPayId;
    }

    public void setUserPayId(String userPayId) {
        this.userPayId = userPayId;
    }

    public String getVitaPolloOrderName() {
        return vitaPolloOrderName;
    }

    public void setVitaPolloOrderName(String vitaPolloOrderName) {
        this.vitaPolloOrderName = vitaPolloOrderName;
    }

    public String getJournalCode() {
        return journalCode;
    }

    public void setJournalCode(String journalCode) {
        this.journalCode = journalCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    /**
     * Like totalAmount this balance is text, null until set, and never checked against the amount.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getCherryId() {
        return cherryId;
    }

    public void setCherryId(String cherryId) {
        this.cherryId = cherryId;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }
}
