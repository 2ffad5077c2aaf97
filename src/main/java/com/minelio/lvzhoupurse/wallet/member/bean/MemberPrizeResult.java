/*
 * Plain holder for a prize level and a prize number, both kept as strings exactly as received,
 * with no logic or validation.
 */
package com.minelio.lvzhoupurse.wallet.member.bean;

/**
 * 会员日奖项
 */

public class MemberPrizeResult {
    private String prizeLevel;//前端奖项等级
    private String prizeSnNum;//奖项编码，前端显示用


    public String getPrizeLevel() {
        return prizeLevel;
    }

    public void setPrizeLevel(String prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public String getPrizeSnNum() {
        return prizeSnNum;
    }

    public void setPrizeSnNum(String prizeSnNum) {
        this.prizeSnNum = prizeSnNum;
    }
}
