/*
 * Holds a parsed payment reply: an int status, a message and one PayResult whose getters return
 * and setters overwrite their fields unchanged. Nothing is computed or validated, so callers pick
 * the fields that matter and handle absent values themselves. Named amounts such as totalAmount
 * and availableBalance are strings, so arithmetic needs parsing, and 22 of PayResult's 44 fields
 * are typed Object, so their runtime type depends on whatever filled them. No field carries a
 * SerializedName, so a field-based mapper such as Gson matches each field to the key spelled
 * exactly like it, case included.
 */
package com.minelio.lvzhoupurse.myset.oders.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the members of each
 * class, and data written before a member change fails to read back after it.
 */
public class PayResponse implements Serializable {
    /**
     * An int here, where the order reply keeps its status as text; a missing key leaves 0, which
     * cannot be told apart from a real 0 status.
     */
    private int status;
    private String message;
    private PayResult result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null until a result is set or parsed, so check it before reading any PayResult field through
     * it.
     */
    public PayResult getResult() {
        return result;
    }

    public void setResult(PayResult result) {
        this.result = result;
    }

    /**
     * Only isActive and userPayId are primitives: a missing key leaves those two at 0 and every
     * other field null, so check for null before using any value.
     */
    public static class PayResult implements Serializable {

        private String priv;
        /**
         * Amounts are text, so sums need parsing; new BigDecimal(totalAmount) keeps decimals exact
         * but throws NullPointerException when the key was absent and NumberFormatException on
         * empty or non-numeric text.
         */
        private String totalAmount;
        private String availableBalance;
        private String transferAmount;
        private String orderNoCodes;
        private String activateStatus;
        private String cherryId;
        private String vitaPolloOrderName;
        private String dealId;
        private String selfPayAmount;
        private String canGivenAmunt;
        private String dimensionNodePath;
        private String selfPayLzcNum;
        private String canGivenLzcNum;
        private String backIndexURL;
        private String journalCode;
        private String errorCode;
        private String errorMsg;
        /**
         * Held as an int apart from the string activateStatus; the two are filled from their own
         * keys and nothing here keeps them in agreement.
         */
        private int isActive;
        /**
         * Object fields take whatever the parser builds. Under Gson a JSON number becomes a
         * Double, so an order number sent as 10023 reads back as 10023.0 and String.valueOf gives
         * "10023.0", not "10023"; a quoted value stays a String.
         */
        private Object orderNo;
        private Object orderCode;
        private Object productDesc;
        private Object amt;
        private Object responseCode;
        private Object chkValue;
        private Object payTime;
        private Object payType;
        private Object nickname;
        private Object userName;
        private Object merId;
        private Object orderStatus;
        private Object resultStatus;
        private Object xmlId;
        private Object resultMsg;
        private Object integralPayNum;
        private int userPayId;
        /**
         * Separate from the outer reply's String message; this one can hold any parsed shape, and
         * nothing links the two values.
         */
        private Object message;
        /**
         * canGivenAmunt and canGiven_Amunt are bound from two different keys into two fields;
         * nothing copies one into the other, so read the one whose key the reply actually sends.
         */
        private String canGiven_Amunt;
        private Object dealsData;
        private Object other;
        private Object dealStatus;
        private Object originUrl;
        private String payToUrl;
        private Object mobile;

        public String getPriv() {
            return priv;
        }

        public void setPriv(String priv) {
            this.priv = priv;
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

        public String getTransferAmount() {
            return transferAmount;
        }

        public void setTransferAmount(String transferAmount) {
            this.transferAmount = transferAmount;
        }

        public String getOrderNoCodes() {
            return orderNoCodes;
        }

        public void setOrderNoCodes(String orderNoCodes) {
            this.orderNoCodes = orderNoCodes;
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

        public String getVitaPolloOrderName() {
            return vitaPolloOrderName;
        }

        public void setVitaPolloOrderName(String vitaPolloOrderName) {
            this.vitaPolloOrderName = vitaPolloOrderName;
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

        public String getCanGivenAmunt() {
            return canGivenAmunt;
        }

        public void setCanGivenAmunt(String canGivenAmunt) {
            this.canGivenAmunt = canGivenAmunt;
        }

        public String getDimensionNodePath() {
            return dimensionNodePath;
        }

        public void setDimensionNodePath(String dimensionNodePath) {
            this.dimensionNodePath = dimensionNodePath;
        }

        public String getSelfPayLzcNum() {
            return selfPayLzcNum;
        }

        public void setSelfPayLzcNum(String selfPayLzcNum) {
            this.selfPayLzcNum = selfPayLzcNum;
        }

        public String getCanGivenLzcNum() {
            return canGivenLzcNum;
        }

        public void setCanGivenLzcNum(String canGivenLzcNum) {
            this.canGivenLzcNum = canGivenLzcNum;
        }

        public String getBackIndexURL() {
            return backIndexURL;
        }

        public void setBackIndexURL(String backIndexURL) {
            this.backIndexURL = backIndexURL;
        }

        public String getJournalCode() {
            return journalCode;
        }

        public void setJournalCode(String journalCode) {
            this.journalCode = journalCode;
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

        public int getIsActive() {
            return isActive;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        /**
         * Returns the stored object as is; check it with instanceof before casting, since a cast
         * to the wrong type throws ClassCastException.
         */
        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(Object orderCode) {
            this.orderCode = orderCode;
        }

        public Object getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        public Object getAmt() {
            return amt;
        }

        public void setAmt(Object amt) {
            this.amt = amt;
        }

        public Object getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(Object responseCode) {
            this.responseCode = responseCode;
        }

        public Object getChkValue() {
            return chkValue;
        }

        public void setChkValue(Object chkValue) {
            this.chkValue = chkValue;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public Object getNickname() {
            return nickname;
        }

        public void setNickname(Object nickname) {
            this.nickname = nickname;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public Object getMerId() {
            return merId;
        }

        public void setMerId(Object merId) {
            this.merId = merId;
        }

        public Object getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(Object orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Object getResultStatus() {
            return resultStatus;
        }

        public void setResultStatus(Object resultStatus) {
            this.resultStatus = resultStatus;
        }

        public Object getXmlId() {
            return xmlId;
        }

        public void setXmlId(Object xmlId) {
            this.xmlId = xmlId;
        }

        public Object getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(Object resultMsg) {
            this.resultMsg = resultMsg;
        }

        public Object getIntegralPayNum() {
            return integralPayNum;
        }

        public void setIntegralPayNum(Object integralPayNum) {
            this.integralPayNum = integralPayNum;
        }

        public int getUserPayId() {
            return userPayId;
        }

        public void setUserPayId(int userPayId) {
            this.userPayId = userPayId;
        }

        public Object getMessage() {
            return message;
        }

        /**
         * Accepts any object, so later readers cannot rely on the shape the parser first stored.
         */
        public void setMessage(Object message) {
            this.message = message;
        }

        public String getCanGiven_Amunt() {
            return canGiven_Amunt;
        }

        public void setCanGiven_Amunt(String canGiven_Amunt) {
            this.canGiven_Amunt = canGiven_Amunt;
        }

        public Object getDealsData() {
            return dealsData;
        }

        public void setDealsData(Object dealsData) {
            this.dealsData = dealsData;
        }

        public Object getOther() {
            return other;
        }

        public void setOther(Object other) {
            this.other = other;
        }

        public Object getDealStatus() {
            return dealStatus;
        }

        public void setDealStatus(Object dealStatus) {
            this.dealStatus = dealStatus;
        }

        public Object getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(Object originUrl) {
            this.originUrl = originUrl;
        }

        public String getPayToUrl() {
            return payToUrl;
        }

        public void setPayToUrl(String payToUrl) {
            this.payToUrl = payToUrl;
        }

        /**
         * May return null, a String, a Double or another parsed shape, depending on what the reply
         * held under the key mobile.
         */
        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }
    }
}
