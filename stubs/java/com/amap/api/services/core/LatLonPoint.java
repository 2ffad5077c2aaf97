/*
 * Stand-in for the AMap search SDK (com.amap.api.services.core.LatLonPoint), which no Maven
 * registry serves: a latitude and a longitude.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
