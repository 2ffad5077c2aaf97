/*
 * Converts an AMapLocation fix or a geocode result into a PoiItem. The title is the first
 * non-empty value among several candidates, falling back to a fixed placeholder. Both methods
 * return null for null input or when any step throws, so callers must check the result.
 */
package com.minelio.lvzhoupurse.login.certification.c;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.d;

public class PoiConverter {

    public static PoiItem fromLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            try {
                // The title is chosen in this order: description, then POI name, then street, then
                // the placeholder.
                String title = aMapLocation.getDescription();
                if (TextUtils.isEmpty(title))
                    title = aMapLocation.getPoiName();
                if (TextUtils.isEmpty(title))
                    title = aMapLocation.getStreet();
                if (TextUtils.isEmpty(title))
                    title = "[位置]";
                // The LatLonPoint takes latitude first, then longitude.
                PoiItem poi = new PoiItem(aMapLocation.getBuildingId(),
                        new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                        title, aMapLocation.getAddress());
                poi.g(aMapLocation.getAdCode());
                poi.b(aMapLocation.getDistrict());
                poi.a(aMapLocation.getStreet());
                poi.h(aMapLocation.getCityCode());
                poi.c(aMapLocation.getCity());
                poi.d(aMapLocation.getProvince());
                return poi;
            } catch (Exception e) {
                // An exception from any getter or setter is logged and turns into null, never a
                // partly filled item.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static PoiItem fromGeocodeResult(d result) {
        if (null != result) {
            try {
                // Same fallback order as fromLocation, over three values of result.b(), ending
                // with the placeholder.
                String title = result.b().i();
                if (TextUtils.isEmpty(title))
                    title = result.b().h();
                if (TextUtils.isEmpty(title))
                    title = result.b().g();
                if (TextUtils.isEmpty(title))
                    title = "[位置]";
                // The first constructor argument reuses the first title candidate, even when the
                // title itself came from a later fallback.
                PoiItem poi = new PoiItem(result.b().i(), result.a().a(), title, result.b().a());
                poi.g(result.b().e());
                poi.b(result.b().f());
                // The business area is set only when the list is non-empty.
                if (!result.b().k().isEmpty())
                    poi.a(((BusinessArea)result.b().k().get(0)).a());
                poi.h(result.b().d());
                poi.c(result.b().c());
                poi.d(result.b().b());
                return poi;
            } catch (Exception e) {
                // Failures here, including a null from result.b() or result.a(), are logged and
                // return null.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
