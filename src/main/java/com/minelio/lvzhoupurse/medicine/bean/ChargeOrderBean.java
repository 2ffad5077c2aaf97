/*
 * Holds a charge-order reply as a plain mutable object: an outer part with a message, an int
 * status and a nested ResultBean, and that ResultBean with the order's identifiers, error fields
 * and amounts. Nothing here parses, checks or derives values. Each setter stores what it is given,
 * null included, and each getter returns it unchanged. Both classes implement Serializable without
 * declaring a serialVersionUID, so the runtime computes one from each class's members. Adding,
 * removing or retyping a member therefore makes copies serialized earlier unreadable.
 */
package com.minelio.lvzhoupurse.medicine.bean;

import java.io.Serializable;

public class ChargeOrderBean implements Serializable {

    private String message;
    /**
     * Null until set. Serializing the outer object also writes this nested object, which is why
     * ResultBean must be Serializable too; otherwise a non-null result would raise
     * NotSerializableException.
     */
    private ResultBean result;
    /**
     * A primitive int, so an unset status reads as 0 rather than null, and a caller cannot tell a
     * missing value from a real 0.
     */
    private int status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so an instance holds no reference to an enclosing ChargeOrderBean and
     * can be built or serialized on its own.
     */
    public static class ResultBean implements Serializable {
        private String vitaPolloOrderName;
        private String errorCode;
        private String errorMsg;
        private String journalCode;
        private String orderNoCodes;
        /**
         * Money figures in this class are kept as text and never turned into numbers here, so
         * callers must parse them and handle null or malformed values themselves.
         */
        private String totalAmount;
        private String availableBalance;
        private String activateStatus;
        private String xmlId;
        private String cherryId;
        private String dealId;
        private String selfPayAmount;
        private String selfPayLzcNum;
        /**
         * Unlike the other fields this is an int, so it defaults to 0 when not set.
         */
        private int isActive;
        private String integralPayNum;


        public String getVitaPolloOrderName() {
            return vitaPolloOrderName;
        }

        public void setVitaPolloOrderName(String vitaPolloOrderName) {
            this.vitaPolloOrderName = vitaPolloOrderName;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getJournalCode() {
            return journalCode;
        }

        public void setJournalCode(String journalCode) {
            this.journalCode = journalCode;
        }

        public String getOrderNoCodes() {
            return orderNoCodes;
        }

        public void setOrderNoCodes(String orderNoCodes) {
            this.orderNoCodes = orderNoCodes;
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

        public String getSelfPayAmount() {
            return selfPayAmount;
        }

        public void setSelfPayAmount(String selfPayAmount) {
            this.selfPayAmount = selfPayAmount;
        }

        public String getSelfPayLzcNum() {
            return selfPayLzcNum;
        }

        public void setSelfPayLzcNum(String selfPayLzcNum) {
            this.selfPayLzcNum = selfPayLzcNum;
        }

        public int getIsActive() {
            return isActive;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        public String getIntegralPayNum() {
            return integralPayNum;
        }

        public void setIntegralPayNum(String integralPayNum) {
            this.integralPayNum = integralPayNum;
        }

        public String getXmlId() {
            return xmlId;
        }

        public void setXmlId(String xmlId) {
            this.xmlId = xmlId;
        }
    }
}
