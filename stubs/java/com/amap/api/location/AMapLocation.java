/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation), which no Maven registry
 * serves: one position with its address, as AMapLocationClient reports it. Plain fields, so that
 * Gson writes and reads it (the app keeps the last one as JSON).
 */
package com.amap.api.location;

public class AMapLocation {

    int errorCode, locationType;
    double latitude, longitude;
    String province, city, cityCode, district, adCode, street, address, poiName, description, buildingId;

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getDescription() {
        return description;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
