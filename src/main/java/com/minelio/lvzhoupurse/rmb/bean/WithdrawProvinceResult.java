/*
 * Wraps a list of WithdrawProvinceInfos entries. The getter returns the very list passed to the
 * setter, or null if none was set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawProvinceResult implements Serializable {
    private ArrayList<WithdrawProvinceInfos> provinceInfos;

    public ArrayList<WithdrawProvinceInfos> getProvinceInfos() {
        return provinceInfos;
    }

    public void setProvinceInfos(ArrayList<WithdrawProvinceInfos> provinceInfos) {
        this.provinceInfos = provinceInfos;
    }
}
