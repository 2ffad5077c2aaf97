/*
 * Stand-in for the AMap search SDK's PoiResult, which no Maven registry serves; the app imports it
 * under the obfuscated name com.amap.api.services.poisearch.a_2, which is kept: b() is the query
 * that was asked, c() the places found (one page).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class a_2 {

    private final b.b_2 query;
    private final ArrayList<PoiItem> pois;

    a_2(b.b_2 query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public b.b_2 b() {
        return query;
    }

    public ArrayList<PoiItem> c() {
        return pois;
    }
}
