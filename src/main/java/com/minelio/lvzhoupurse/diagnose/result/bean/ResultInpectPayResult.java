/*
 * Flat holder for a payment response. It carries an error code and message, amounts and balances,
 * order, journal and deal identifiers, a pay URL and activation flags. All twenty-three fields are
 * Strings with plain getters and setters, so no amount is parsed, no flag is read and no field
 * depends on another.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

public class ResultInpectPayResult {

    /**
     * Success or failure is not decided here. Callers must inspect errorCode themselves, and it
     * may be null when the key is absent from the response.
     */
    private String errorMsg;
    /**
     * activateStatus and isActive are separate text flags, and setting one leaves the other
     * unchanged.
     */
    private String activateStatus;
    private String cherryId;
    /**
     * selfPayAmount, availableBalance, transferAmount and totalAmount stay as text, which keeps
     * the digits exactly as received. Any arithmetic on them requires parsing by the caller.
     */
    private String selfPayAmount;
    private String integralPayNum;
    private String payToUrl;
    private String dimensionNodePath;
    private String isActive;
    private String availableBalance;

    private String xmlId;
    private String canGivenAmunt;
    private String transferAmount;
    private String journalCode;
    private String errorCode;
    /**
     * canGivenLzcNum and selfPayLzcNum are kept apart from canGivenAmunt and selfPayAmount, and
     * nothing here holds the pairs consistent with each other.
     */
    private String canGivenLzcNum;
    private String selfPayLzcNum;
    private String userPayId;
    private String totalAmount;
    /**
     * orderNoCodes is a single String, not a list.
     */
    private String orderNoCodes;

    /**
     * canGiven_Amunt and canGivenAmunt are two separate fields with their own accessors. Under
     * default Gson naming, each binds only to the JSON key spelled exactly like it, so a response
     * that carries one key leaves the other field null.
     */
    private String canGiven_Amunt;
    private String dealId;
    private String priv;

    private String vitaPolloOrderName;

    public String getIntegralPayNum() {
        return integralPayNum;
    }

    public void setIntegralPayNum(String integralPayNum) {
        this.integralPayNum = integralPayNum;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getCherryId() {
        return cherryId;
    }

    public void setCherryId(String cherryId) {
        this.cherryId = cherryId;
    }

    public String getSelfPayAmount() {
        return selfPayAmount;
    }

    public void setSelfPayAmount(String selfPayAmount) {
        this.selfPayAmount = selfPayAmount;
    }

    public String getPayToUrl() {
        return payToUrl;
    }

    public void setPayToUrl(String payToUrl) {
        this.payToUrl = payToUrl;
    }


    public String getDimensionNodePath() {
        return dimensionNodePath;
    }

    public void setDimensionNodePath(String dimensionNodePath) {
        this.dimensionNodePath = dimensionNodePath;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }


    public String getXmlId() {
        return xmlId;
    }

    public void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }

    public String getCanGivenAmunt() {
        return canGivenAmunt;
    }

    public void setCanGivenAmunt(String canGivenAmunt) {
        this.canGivenAmunt = canGivenAmunt;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getJournalCode() {
        return journalCode;
    }

    public void setJournalCode(String journalCode) {
        this.journalCode = journalCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCanGivenLzcNum() {
        return canGivenLzcNum;
    }

    public void setCanGivenLzcNum(String canGivenLzcNum) {
        this.canGivenLzcNum = canGivenLzcNum;
    }

    public String getSelfPayLzcNum() {
        return selfPayLzcNum;
    }

    public void setSelfPayLzcNum(String selfPayLzcNum) {
        this.selfPayLzcNum = selfPayLzcNum;
    }

    public String getUserPayId() {
        return userPayId;
    }

    public void setUserPayId(String userPayId) {
        this.userPayId = userPayId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderNoCodes() {
        return orderNoCodes;
    }

    public void setOrderNoCodes(String orderNoCodes) {
        this.orderNoCodes = orderNoCodes;
    }

    public String getCanGiven_Amunt() {
        return canGiven_Amunt;
    }

    public void setCanGiven_Amunt(String canGiven_Amunt) {
        this.canGiven_Amunt = canGiven_Amunt;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getPriv() {
        return priv;
    }

    public void setPriv(String priv) {
        this.priv = priv;
    }

    public String getVitaPolloOrderName() {
        return vitaPolloOrderName;
    }

    public void setVitaPolloOrderName(String vitaPolloOrderName) {
        this.vitaPolloOrderName = vitaPolloOrderName;
    }
}
