/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress), which no
 * Maven registry serves: the address of a point, with the SDK's obfuscated getters kept:
 * a() formatted address, b() province, c() city, d() city code, e() adcode, f() district,
 * g() township, h() neighbourhood, i() building, k() business areas.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {

    String formatAddress, province, city, cityCode, adCode, district, township, neighborhood, building;
    List<BusinessArea> businessAreas;

    public String a() {
        return formatAddress;
    }

    public String b() {
        return province;
    }

    public String c() {
        return city;
    }

    public String d() {
        return cityCode;
    }

    public String e() {
        return adCode;
    }

    public String f() {
        return district;
    }

    public String g() {
        return township;
    }

    public String h() {
        return neighborhood;
    }

    public String i() {
        return building;
    }

    public List<BusinessArea> k() {
        return businessAreas;
    }
}
