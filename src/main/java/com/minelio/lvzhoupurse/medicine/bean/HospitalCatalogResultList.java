package com.minelio.lvzhoupurse.medicine.bean;

/**
 * One catalog entry: its code, category type ("1".."8"), the entry text (may hold "<br>"), the
 * price in yuan and the price in insurance points.
 */
public class HospitalCatalogResultList {

    private String code;
    private String type;
    private String entry;
    private String price;
    private String snPrice;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getEntry() {
        return entry;
    }

    public String getPrice() {
        return price;
    }

    public String getSnPrice() {
        return snPrice;
    }
}
