package com.minelio.lvzhoupurse.login.certification.bean;

import java.util.List;

/** A city of address.json with its districts; the county list may be missing or empty. */
public class CodeCityBean {

    private String name;
    private String id;
    private List<CodeCountyBean> county;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<CodeCountyBean> getCounty() {
        return county;
    }
}
