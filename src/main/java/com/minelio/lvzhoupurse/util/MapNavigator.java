package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Route planning to a place in the AMap (高德地图) app. */
public class MapNavigator {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /** Opens AMap's route to lat/lng named name; a toast when the app is not installed. */
    public static void navigate(Context context, String lat, String lng, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + lat
                + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=0&t=0"));
        intent.setPackage(AMAP_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, "请先安装高德地图");
        }
    }
}
