/*
 * Holds the fields of a shop payment result as plain values, with a getter and setter for each,
 * plus the list of coupons the user can apply; that list has the same element type CouponAdapter
 * displays.
 */
package com.minelio.lvzhoupurse.pay.bean;

import java.util.List;

public class PayShopResult {
    /**
     * Every field is a String, amounts and status codes included, and starts as null until its
     * setter runs, so readers must handle null and parse numbers themselves.
     */
    private String activateStatus;
    private String availableBalance;
    private String cherryId;
    private String dealId;
    private String orderCode;
    /**
     * resultCode and resultMsg are stored as given; nothing in this class checks or interprets
     * them.
     */
    private String resultCode;
    private String resultMsg;
    private String snstoreName;
    private String url;
    private String xmlId;
    private String orderName;

    /**
     * Kept by reference: the setter stores the given list and the getter returns that same list,
     * which can be passed straight to the CouponAdapter constructor.
     */
    private List<PayShopUserCanUseCoupons> userCanUseCoupons;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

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

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getSnstoreName() {
        return snstoreName;
    }

    public void setSnstoreName(String snstoreName) {
        this.snstoreName = snstoreName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PayShopUserCanUseCoupons> getUserCanUseCoupons() {
        return userCanUseCoupons;
    }

    public void setUserCanUseCoupons(List<PayShopUserCanUseCoupons> userCanUseCoupons) {
        this.userCanUseCoupons = userCanUseCoupons;
    }

    public String getXmlId() {
        return xmlId;
    }

    public void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
}
