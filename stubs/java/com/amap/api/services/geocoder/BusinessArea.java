/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.BusinessArea), which no Maven
 * registry serves: a named business area near a point; a() is the SDK's obfuscated getName.
 */
package com.amap.api.services.geocoder;

public class BusinessArea {

    String name;

    public String a() {
        return name;
    }
}
