/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeQuery), which no Maven
 * registry serves: the point a reverse geocoding asks about; a() is the SDK's obfuscated getter.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    LatLonPoint point;

    public LatLonPoint a() {
        return point;
    }
}
