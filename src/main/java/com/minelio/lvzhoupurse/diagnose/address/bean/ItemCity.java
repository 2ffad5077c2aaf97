package com.minelio.lvzhoupurse.diagnose.address.bean;

/**
 * A row of the city picker (CitySelectActivity): a city with its code, or one of the two headers,
 * told apart by type (CityAdapter.TYPE_*). The index tag and pinyin come from the index bar's data
 * helper, made from the city name. locationed says whether the row may be picked: only the
 * current-location header sets it (false until a location fix names a city), so city rows and
 * recent cities are always pickable.
 */
public class ItemCity extends com.mcxtzhang.indexlib.IndexBar.a.b {

    private String city;
    private String idCode;
    private final int type;
    private boolean locationed = true;

    public ItemCity(String city, String idCode, int type) {
        this.city = city;
        this.idCode = idCode;
        this.type = type;
    }

    public ItemCity(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public int getType() {
        return type;
    }

    public boolean isLocationed() {
        return locationed;
    }

    public void setLocationed(boolean locationed) {
        this.locationed = locationed;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
