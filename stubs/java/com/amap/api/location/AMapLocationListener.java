/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener), which no Maven
 * registry serves: receives each position the client reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
