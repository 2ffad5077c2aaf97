/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), which no Maven
 * registry serves. There is no positioning here: startLocation reports on the main thread (once,
 * or at the option's interval until stopLocation) the position named by system properties (defaults: Tian'anmen, Beijing):
 * location.lat, location.lng, location.city, and optionally location.province, location.cityCode,
 * location.district, location.adCode, location.street, location.address, location.poi.
 * location.error, when set to a non-zero code, makes every report a failure with that code.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(current());
            }
            if (!option.onceLocation) {
                main.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position the settings name. */
    static AMapLocation current() {
        AMapLocation l = new AMapLocation();
        l.errorCode = Integer.parseInt(System.getProperty("location.error", "0"));
        if (l.errorCode != 0) {
            return l;
        }
        boolean beijing = System.getProperty("location.city") == null;
        l.locationType = 5; // a position from the network (Wi-Fi)
        l.latitude = Double.parseDouble(System.getProperty("location.lat", "39.908722"));
        l.longitude = Double.parseDouble(System.getProperty("location.lng", "116.397496"));
        l.city = System.getProperty("location.city", "北京市");
        l.province = System.getProperty("location.province", beijing ? "北京市" : "");
        l.cityCode = System.getProperty("location.cityCode", beijing ? "010" : "");
        l.district = System.getProperty("location.district", beijing ? "东城区" : "");
        l.adCode = System.getProperty("location.adCode", beijing ? "110101" : "");
        l.street = System.getProperty("location.street", beijing ? "东长安街" : "");
        l.address = System.getProperty("location.address", beijing ? "北京市东城区东长安街" : l.province + l.city + l.district + l.street);
        l.poiName = System.getProperty("location.poi", beijing ? "天安门" : "");
        l.description = l.poiName.isEmpty() ? "" : "在" + l.poiName + "附近";
        l.buildingId = "";
        return l;
    }
}
