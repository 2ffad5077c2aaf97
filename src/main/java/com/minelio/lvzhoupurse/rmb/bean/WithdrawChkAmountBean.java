/*
 * Holds the reply to an amount check as five strings: status, message, a withdrawability flag, the
 * maximum amount and the fee. Nothing is parsed or validated here.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/**
 * 校验金额是否可提现返回结果实体
 */
public class WithdrawChkAmountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**状态码*/
    private String status;

    /**提示信息*/
    private String msg;

    /**是否可提现*/
    private String withdrawAble;
    /**最大可提现的值*/
    private String maxWithdrawAmount;
    /**手续费*/
    private String fee;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * withdrawAble is a String rather than a boolean, so callers must compare it against whatever
     * text the sender puts there.
     */
    public String getWithdrawAble() {
        return withdrawAble;
    }

    public void setWithdrawAble(String withdrawAble) {
        this.withdrawAble = withdrawAble;
    }

    /**
     * maxWithdrawAmount and fee are text and must be parsed before they are compared with an
     * entered amount.
     */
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
}
