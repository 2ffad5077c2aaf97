/*
 * Holds nine text values for one order row as a plain mutable object, with a getter and setter per
 * field and no logic between them. All values, prices included, are Strings that start null, and
 * nothing here parses, formats or validates them.
 */
package com.minelio.lvzhoupurse.medicine.bean;

public class MedicineNetworkOrderList {

    private String SALE_NAME;
    private String HEAD_IMG;
    private String CDATE;
    /**
     * TOTAL_PRICE, GIVING_COIN and FIXED_AMOUNT hold numbers as text, so any arithmetic or
     * comparison needs the caller to parse them and cope with null.
     */
    private String TOTAL_PRICE;
    private String GIVING_COIN;
    private String ORDER_STATUS;
    /**
     * The accessors for this field sit below those of FIXED_AMOUNT, so accessor order does not
     * follow field order.
     */
    private String SALE_ACCOUNT;
    private String FIXED_AMOUNT;
    private String XMLID;

    public String getSALE_NAME() {
        return SALE_NAME;
    }

    public void setSALE_NAME(String SALE_NAME) {
        this.SALE_NAME = SALE_NAME;
    }

    public String getHEAD_IMG() {
        return HEAD_IMG;
    }

    public void setHEAD_IMG(String HEAD_IMG) {
        this.HEAD_IMG = HEAD_IMG;
    }

    public String getCDATE() {
        return CDATE;
    }

    public void setCDATE(String CDATE) {
        this.CDATE = CDATE;
    }

    public String getTOTAL_PRICE() {
        return TOTAL_PRICE;
    }

    public void setTOTAL_PRICE(String TOTAL_PRICE) {
        this.TOTAL_PRICE = TOTAL_PRICE;
    }

    public String getGIVING_COIN() {
        return GIVING_COIN;
    }

    public void setGIVING_COIN(String GIVING_COIN) {
        this.GIVING_COIN = GIVING_COIN;
    }

    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String ORDER_STATUS) {
        this.ORDER_STATUS = ORDER_STATUS;
    }

    public String getFIXED_AMOUNT() {
        return FIXED_AMOUNT;
    }

    public void setFIXED_AMOUNT(String FIXED_AMOUNT) {
        this.FIXED_AMOUNT = FIXED_AMOUNT;
    }

    public String getSALE_ACCOUNT() {
        return SALE_ACCOUNT;
    }

    public void setSALE_ACCOUNT(String SALE_ACCOUNT) {
        this.SALE_ACCOUNT = SALE_ACCOUNT;
    }

    public String getXMLID() {
        return XMLID;
    }

    public void setXMLID(String XMLID) {
        this.XMLID = XMLID;
    }
}
