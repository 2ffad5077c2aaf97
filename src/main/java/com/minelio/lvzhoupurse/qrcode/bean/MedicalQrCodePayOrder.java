/*
 * Wraps a response made of a status string, a message and one ResultBean payload that carries
 * order, payment, balance and error fields. All of these are plain getters and setters with no
 * validation and no logic linking fields. Both classes implement Serializable, so an instance
 * travels through Java serialization as one object graph. That only works when every value stored
 * in ResultBean's Object-typed fields is itself serializable. Unset reference fields read back as
 * null, and the two int fields read back as 0.
 */
package com.minelio.lvzhoupurse.qrcode.bean;

import java.io.Serializable;

public class MedicalQrCodePayOrder implements Serializable {

    /**
     * Status and message are stored exactly as given, and nothing here interprets them, so callers
     * decide which values mean success.
     */
    private String status;
    private String message;
    /**
     * This field is null until it is set, so callers must check it before reading any nested
     * field.
     */
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    /**
     * Being static lets this class be created and deserialized without an enclosing instance. It
     * must be Serializable because the outer class holds it in a non-transient field.
     */
    public static class ResultBean implements Serializable{

        /**
         * Fields typed Object accept any value, so readers must check the runtime type before
         * casting. For example, if amt holds a String, casting it to Number throws
         * ClassCastException.
         */
        private Object orderNo;
        private Object payTime;
        private Object payType;
        private Object resultStatus;
        private Object resultMsg;
        private Object other;
        private String orderNoCodes;
        private String originUrl;
        private String priv;
        private String payToUrl;
        private Object dealsData;
        private String journalCode;
        private String backIndexURL;
        /**
         * An int field defaults to 0, so an id that was never set cannot be told apart from an
         * explicit 0.
         */
        private int userPayId;
        private String dimensionNodePath;
        /**
         * This message is separate from the outer class's String message. Setting one never
         * changes the other.
         */
        private Object message;
        private Object productDesc;
        private Object amt;
        private Object responseCode;
        private Object chkValue;
        private Object nickname;
        private Object orderCode;
        private Object userName;
        private Object merId;
        private Object orderStatus;
        private Object dealStatus;
        private Object mobile;
        private String vitaPolloOrderName;
        /**
         * Amounts and balances are kept as text and never computed on here. Callers that parse
         * them must handle null or non-numeric strings.
         */
        private String totalAmount;
        private String availableBalance;
        private String activateStatus;
        private String cherryId;
        private String dealId;
        private String transferAmount;
        /**
         * canGiven_Amunt and canGivenAmunt are separate fields with their own accessors. Writing
         * one leaves the other unchanged, so a reader must use whichever one was filled.
         */
        private String canGiven_Amunt;
        private String selfPayLzcNum;
        private String canGivenAmunt;
        private String canGivenLzcNum;
        private String selfPayAmount;
        /**
         * errorCode and errorMsg are stored independently of status and resultStatus, and nothing
         * here keeps them consistent with each other.
         */
        private String errorCode;
        private String errorMsg;
        /**
         * isActive is an int defaulting to 0, and it is separate from the String activateStatus.
         */
        private int isActive;
        private Object xmlId;
        private Object integralPayNum;

        /**
         * Returns the stored reference unchanged, with no conversion. The same holds for every
         * Object-typed getter below.
         */
        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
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

        public Object getResultStatus() {
            return resultStatus;
        }

        public void setResultStatus(Object resultStatus) {
            this.resultStatus = resultStatus;
        }

        public Object getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(Object resultMsg) {
            this.resultMsg = resultMsg;
        }

        public Object getOther() {
            return other;
        }

        public void setOther(Object other) {
            this.other = other;
        }

        public String getOrderNoCodes() {
            return orderNoCodes;
        }

        public void setOrderNoCodes(String orderNoCodes) {
            this.orderNoCodes = orderNoCodes;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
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

        public Object getDealsData() {
            return dealsData;
        }

        public void setDealsData(Object dealsData) {
            this.dealsData = dealsData;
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

        /**
         * Returns 0 when setUserPayId was never called.
         */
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

        /**
         * Returns the nested message as an Object, not the outer String message.
         */
        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public Object getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        /**
         * The amount comes back untyped, unlike the String-typed amount fields further down.
         */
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

        public Object getNickname() {
            return nickname;
        }

        public void setNickname(Object nickname) {
            this.nickname = nickname;
        }

        public Object getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(Object orderCode) {
            this.orderCode = orderCode;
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

        public Object getDealStatus() {
            return dealStatus;
        }

        public void setDealStatus(Object dealStatus) {
            this.dealStatus = dealStatus;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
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
            // The value is stored as given, with no check that it is numeric.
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

        /**
         * Reads only the underscored field. getCanGivenAmunt reads the other one.
         */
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

        /**
         * Returns 0 when setIsActive was never called.
         */
        public int getIsActive() {
            return isActive;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        public Object getXmlId() {
            return xmlId;
        }

        public void setXmlId(Object xmlId) {
            this.xmlId = xmlId;
        }

        public Object getIntegralPayNum() {
            return integralPayNum;
        }

        /**
         * Any object is accepted here. If it is not serializable, serializing the enclosing order
         * fails with NotSerializableException.
         */
        public void setIntegralPayNum(Object integralPayNum) {
            this.integralPayNum = integralPayNum;
        }
    }
}
