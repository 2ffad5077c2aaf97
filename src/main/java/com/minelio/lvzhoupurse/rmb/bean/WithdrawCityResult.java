/*
 * Wraps the list of WithdrawCityInfos entries. The setter stores the list it is given, and the
 * getter returns that same list, or null if it was never set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawCityResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**城市集合*/
    private ArrayList<WithdrawCityInfos> cityInfos;

    public ArrayList<WithdrawCityInfos> getCityInfos() {
        return cityInfos;
    }

    public void setCityInfos(ArrayList<WithdrawCityInfos> cityInfos) {
        this.cityInfos = cityInfos;
    }
}
