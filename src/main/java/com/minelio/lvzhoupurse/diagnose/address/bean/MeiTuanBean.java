package com.minelio.lvzhoupurse.diagnose.address.bean;

/**
 * A city row of the Meituan-style picker (MeituanSelectCityActivity): the city and its code; the
 * index tag and pinyin come from the index bar's data helper, made from the city name.
 */
public class MeiTuanBean extends com.mcxtzhang.indexlib.IndexBar.a.b {

    private String city;
    private String idCode;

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

    @Override
    public String getTarget() {
        return city;
    }
}
