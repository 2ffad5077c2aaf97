package com.minelio.lvzhoupurse.wallet.TransferHistory.bean;

/**
 * One change of the RMB account. changeType "0" is money in, anything else money out.
 */
public class RMBHistoryDataList {

    private String amount;
    private String typeComment;//交易类型
    private String businessName;//对方
    private String journalCode;//流水号
    private String cdate;
    private String changeType;
    private String type;
    private String productInfo;//商品说明

    public String getAmount() {
        return amount;
    }

    public String getTypeComment() {
        return typeComment;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getJournalCode() {
        return journalCode;
    }

    public String getCdate() {
        return cdate;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getType() {
        return type;
    }

    public String getProductInfo() {
        return productInfo;
    }
}
