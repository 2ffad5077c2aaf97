/*
 * Holds withdrawal limits together with a login name: a withdrawability flag, the maximum amount
 * and the fee, all as strings. Values are stored exactly as set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

public class WithdrawZhanghaoResult implements Serializable{
    /**
     * A text flag, not a boolean, so its meaning depends on the string the sender supplies.
     */
    private String withdrawAble;
    /**
     * 最大提现金额
     */
    private String maxWithdrawAmount;

    /**
     * Kept as text like maxWithdrawAmount, so it must be parsed before any arithmetic.
     */
    private String fee;

    /**
     * 登录名
     */
    private String loginName;

    public String getMaxWithdrawAmount() {
        return maxWithdrawAmount;
    }

    public void setMaxWithdrawAmount(String maxWithdrawAmount) {
        this.maxWithdrawAmount = maxWithdrawAmount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getWithdrawAble() {
        return withdrawAble;
    }

    public void setWithdrawAble(String withdrawAble) {
        this.withdrawAble = withdrawAble;
    }
}
