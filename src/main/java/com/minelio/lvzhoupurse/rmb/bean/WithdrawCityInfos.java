package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/** A city of a province; code is what the branch search takes as cityCode. */
public class WithdrawCityInfos implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
