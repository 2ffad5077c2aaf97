/*
 * A serializable value holder for one address history entry: a nullable numeric id, a city name, a
 * city code, an address-or-code string and a long timestamp, each with a getter and setter.
 * HistoryAddressDao builds instances through the five-argument constructor when reading rows, and
 * it writes the id back after an insert.
 */
package com.minelio.lvzhoupurse.diagnose.address.bean;

import java.io.Serializable;

public class HistoryAddress implements Serializable {


    private static final long serialVersionUID = -112462540512966835L;
    /**
     * Boxed Long so that null can mean the entry is not yet stored; HistoryAddressDao.hasKey tests
     * exactly this.
     */
    private Long haId;
    private String cityName;
    private String cityCode;
    private String addressorcode;
    /**
     * A primitive long, so it defaults to 0 and is never null, which matches the NOT NULL column
     * it is stored in.
     */
    private long timeStamp;

    public HistoryAddress(Long haId, String cityName, String cityCode,
            String addressorcode, long timeStamp) {
        this.haId = haId;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.addressorcode = addressorcode;
        this.timeStamp = timeStamp;
    }

    public HistoryAddress() {
    }

    public Long getHaId() {
        return this.haId;
    }

    public void setHaId(Long haId) {
        this.haId = haId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddressorcode() {
        return this.addressorcode;
    }

    public void setAddressorcode(String addressorcode) {
        this.addressorcode = addressorcode;
    }

    /**
     * timeStamp is left out of this text form.
     */
    @Override
    public String toString() {
        return "HistoryAddress{" +
                "haId=" + haId +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", addressorcode='" + addressorcode + '\'' +
                '}';
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


}
