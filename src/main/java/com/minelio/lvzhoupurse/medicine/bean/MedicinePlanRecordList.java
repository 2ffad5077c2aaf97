package com.minelio.lvzhoupurse.medicine.bean;

/**
 * One contribution record, all text: the shop, date, contributed amount, rate (a fraction), the
 * parts that went to the personal and the pool account (selfAccuont, poolAccuont: sic), the order
 * type and code and the order's total price.
 */
public class MedicinePlanRecordList {

    private String saleName;
    private String cdate;
    private String fixedAmount;
    private String rate;
    private String selfAccuont;
    private String poolAccuont;
    private String orderType;
    private String orderCode;
    private String totalPrice;

    public String getSaleName() {
        return saleName;
    }

    public String getCdate() {
        return cdate;
    }

    public String getFixedAmount() {
        return fixedAmount;
    }

    public String getRate() {
        return rate;
    }

    public String getSelfAccuont() {
        return selfAccuont;
    }

    public String getPoolAccuont() {
        return poolAccuont;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
