/*
 * Holds two string amounts, CNY and LZC, with plain accessors and no parsing.
 */
package com.minelio.lvzhoupurse.wallet.homeMain.bean;

import java.io.Serializable;

/**
 * 余额查询实体类
 */

public class UserBalanceResult implements Serializable{

    private String CNY;//积分

    private String LZC;//余额

    public String getCNY() {
        return CNY;
    }

    public void setCNY(String CNY) {
        this.CNY = CNY;
    }

    public String getLZC() {
        return LZC;
    }

    public void setLZC(String LZC) {
        this.LZC = LZC;
    }
}
