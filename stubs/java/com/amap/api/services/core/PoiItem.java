/*
 * Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem), which no Maven registry
 * serves: one place. The app calls its members under the SDK's obfuscated names, which are kept:
 * d() title, e() snippet (address), c() province, b() city, a() district (adName); the setters
 * g(adCode), b(adName), a(businessArea), h(cityCode), c(cityName), d(provinceName).
 * getLatLonPoint() is the SDK's readable name. Parcelable, as the app passes it in an Intent.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

    private final String id, title, snippet;
    private final LatLonPoint point;
    private String adCode, adName, businessArea, cityCode, cityName, provinceName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String d() {
        return title;
    }

    public String e() {
        return snippet;
    }

    public String c() {
        return provinceName;
    }

    public String b() {
        return cityName;
    }

    public String a() {
        return adName;
    }

    public void g(String adCode) {
        this.adCode = adCode;
    }

    public void b(String adName) {
        this.adName = adName;
    }

    public void a(String businessArea) {
        this.businessArea = businessArea;
    }

    public void h(String cityCode) {
        this.cityCode = cityCode;
    }

    public void c(String cityName) {
        this.cityName = cityName;
    }

    public void d(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(snippet);
        out.writeDouble(point == null ? Double.NaN : point.getLatitude());
        out.writeDouble(point == null ? Double.NaN : point.getLongitude());
        out.writeString(adCode);
        out.writeString(adName);
        out.writeString(businessArea);
        out.writeString(cityCode);
        out.writeString(cityName);
        out.writeString(provinceName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            String id = in.readString(), title = in.readString(), snippet = in.readString();
            double lat = in.readDouble(), lng = in.readDouble();
            PoiItem item = new PoiItem(id, Double.isNaN(lat) ? null : new LatLonPoint(lat, lng), title, snippet);
            item.adCode = in.readString();
            item.adName = in.readString();
            item.businessArea = in.readString();
            item.cityCode = in.readString();
            item.cityName = in.readString();
            item.provinceName = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
