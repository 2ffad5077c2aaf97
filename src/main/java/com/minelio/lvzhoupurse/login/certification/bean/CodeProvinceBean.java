package com.minelio.lvzhoupurse.login.certification.bean;

import java.util.List;

/**
 * One province of the address.json asset, with its cities and each city's districts:
 * {"name","id","city":[{"name","id","county":[{"name","id"}]}]}.
 */
public class CodeProvinceBean {

    private String name;
    private String id;
    private List<CodeCityBean> city;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<CodeCityBean> getCity() {
        return city;
    }
}
