package com.minelio.lvzhoupurse.diagnose.address.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A header of the Meituan-style picker: its cities (names and codes at the same positions), the
 * title of its section ("当前定位城市") and its letter in the index bar ("定"), set by hand.
 */
public class MeituanHeaderBean extends com.mcxtzhang.indexlib.IndexBar.a.b {

    private List<String> cityList;
    private List<String> codeList = new ArrayList<>();
    private final String suspensionTitle;

    public MeituanHeaderBean(List<String> cityList, String suspensionTitle, String indexTag) {
        this.cityList = cityList;
        this.suspensionTitle = suspensionTitle;
        setBaseIndexTag(indexTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTitle;
    }
}
