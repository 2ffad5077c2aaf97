/*
 * Stand-in for the AMap search SDK's RegeocodeResult (a reverse-geocoding answer), which no Maven
 * registry serves; the app imports it under the obfuscated name com.amap.api.services.geocoder.d,
 * which is kept: a() is the query (its a() the point asked about), b() the address found.
 * The geocoding service cannot be had here and nothing in the app asks it, so no answer is ever
 * made (the fields stay empty); the class lets PoiConverter.fromGeocodeResult compile.
 */
package com.amap.api.services.geocoder;

public class d {

    RegeocodeQuery query;
    RegeocodeAddress address;

    public RegeocodeQuery a() {
        return query;
    }

    public RegeocodeAddress b() {
        return address;
    }
}
