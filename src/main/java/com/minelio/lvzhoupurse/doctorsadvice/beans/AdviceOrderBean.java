/*
 * Holds the values of one payment or transfer order as a serializable bean: amounts, balances and
 * counts as text, an activation flag, error details, and the identifiers and addresses tied to a
 * payment. It has no logic of its own. Each private field is read and written only through its
 * matching getter and setter, and no setter checks, converts or relates its value to another
 * field. Whoever fills the bean decides which fields are set; any field left unset stays null, or
 * 0 for the two int fields.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.io.Serializable;

public class AdviceOrderBean implements Serializable {

    /**
     * The amount and count fields in this group are all Strings, so the bean does no arithmetic or
     * format check. A caller that computes with them must parse them itself, for example with new
     * BigDecimal(totalAmount), and must handle null or malformed text.
     */
    private String totalAmount;   //待完成金额
    private String availableBalance;   //可用余额
    private String activateStatus;   //激活状态
    private String cherryId;   //用户ID
    private String dealId;   //吕州币ID
    private String transferAmount;   //转账金额
    /**
     * This field is separate from canGivenAmunt below despite the near-identical name. Setting one
     * never changes the other, so a caller must use the exact accessor pair it means.
     */
    private String canGiven_Amunt;   //可转出金额
    private String selfPayLzcNum;   //自付金额所需吕州币数量
    private String canGivenAmunt;   //可转出吕州币
    private String canGivenLzcNum;   //可转出金额所需吕州币数量
    private String selfPayAmount;   //自付金额
    /**
     * Because this is an int, a bean that never had setIsActive called reads 0, which by the rule
     * in the comment here means not active. It is independent of the String activateStatus, and
     * neither setter updates the other.
     */
    private int isActive;   //是否激活：0：不激活，1：激活


    /**
     * The error fields are plain text with no link between them. The bean does not require a code
     * when a message is set, or the reverse.
     */
    private String errorMsg;
    private String errorCode;
    private String orderNoCodes; //机构号
    private String priv; //公钥
    private String payToUrl;  //  第三方支付凭证URL
    private String journalCode; //  流水号
    private String backIndexURL; //返回首页地址
    /**
     * This defaults to 0 when never set, so a stored 0 cannot be told apart from an ID that was
     * never supplied.
     */
    private int userPayId;  //支付单ID
    private String dimensionNodePath; //服务机构codes
    private String vitaPolloOrderName; //订单名称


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

    public String getOrderNoCodes() {
        return orderNoCodes;
    }

    public void setOrderNoCodes(String orderNoCodes) {
        this.orderNoCodes = orderNoCodes;
    }

    public String getPriv() {
        return priv;
    }

    public void setPriv(String priv) {
        this.priv = priv;
    }

    public String getPayToUrl() {
        return payToUrl;
    }

    public void setPayToUrl(String payToUrl) {
        this.payToUrl = payToUrl;
    }

    public String getJournalCode() {
        return journalCode;
    }

    public void setJournalCode(String journalCode) {
        this.journalCode = journalCode;
    }

    public String getBackIndexURL() {
        return backIndexURL;
    }

    public void setBackIndexURL(String backIndexURL) {
        this.backIndexURL = backIndexURL;
    }

    public int getUserPayId() {
        return userPayId;
    }

    public void setUserPayId(int userPayId) {
        this.userPayId = userPayId;
    }

    public String getDimensionNodePath() {
        return dimensionNodePath;
    }

    public void setDimensionNodePath(String dimensionNodePath) {
        this.dimensionNodePath = dimensionNodePath;
    }

    public String getVitaPolloOrderName() {
        return vitaPolloOrderName;
    }

    public void setVitaPolloOrderName(String vitaPolloOrderName) {
        this.vitaPolloOrderName = vitaPolloOrderName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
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

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getCanGiven_Amunt() {
        return canGiven_Amunt;
    }

    public void setCanGiven_Amunt(String canGiven_Amunt) {
        this.canGiven_Amunt = canGiven_Amunt;
    }

    public String getSelfPayLzcNum() {
        return selfPayLzcNum;
    }

    public void setSelfPayLzcNum(String selfPayLzcNum) {
        this.selfPayLzcNum = selfPayLzcNum;
    }

    public String getCanGivenAmunt() {
        return canGivenAmunt;
    }

    public void setCanGivenAmunt(String canGivenAmunt) {
        this.canGivenAmunt = canGivenAmunt;
    }

    public String getCanGivenLzcNum() {
        return canGivenLzcNum;
    }

    public void setCanGivenLzcNum(String canGivenLzcNum) {
        this.canGivenLzcNum = canGivenLzcNum;
    }

    public String getSelfPayAmount() {
        return selfPayAmount;
    }

    public void setSelfPayAmount(String selfPayAmount) {
        this.selfPayAmount = selfPayAmount;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
