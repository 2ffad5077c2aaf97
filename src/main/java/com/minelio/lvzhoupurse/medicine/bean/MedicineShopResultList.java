package com.minelio.lvzhoupurse.medicine.bean;

/**
 * One insurance shop, all text: position (logitude: sic), name, rebate rate as a fraction
 * ("0.055" = 5.50%), the distance as shown ("850米", "3.2公里") and the address.
 */
public class MedicineShopResultList {

    private String latitude;
    private String logitude;
    private String shopName;
    private String rate;
    private String distance;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public String getLogitude() {
        return logitude;
    }

    public String getShopName() {
        return shopName;
    }

    public String getRate() {
        return rate;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}
