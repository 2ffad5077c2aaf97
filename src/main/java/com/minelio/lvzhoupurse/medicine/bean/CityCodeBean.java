package com.minelio.lvzhoupurse.medicine.bean;

/**
 * One entry of assets/cityCode.json: the backend's city id, the city name and AMap's city code.
 */
public class CityCodeBean {

    private String id;
    private String name;
    private String citycode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }
}
