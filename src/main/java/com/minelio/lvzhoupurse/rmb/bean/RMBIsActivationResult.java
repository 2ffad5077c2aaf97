/*
 * Holds an account's activation-status details as plain string fields: identity values, a message
 * and several balances. Every value, balances included, is kept as a String, so any arithmetic
 * needs a parse first. It implements Serializable, so a whole instance can travel through Java
 * serialization.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/**
 * Each getter returns its field unchanged and each setter overwrites it. No value is checked,
 * trimmed or defaulted, so an unset field reads back as null.
 */
public class RMBIsActivationResult implements Serializable {

    /**
     * 樱桃码
     */
    private String cherryCode;

    /**
     * 信息
     */
    private String des;

    /**
     * 红利账户
     */
    private String dividendBalance;

    /**
     * 冻结账户
     */
    private String frozenBalance;

    /**
     * 用户id
     */
    private String id;

    /**
     * 姓名
     */
    private String name;

    /**
     * 返利账户
     */
    private String rebateBalance;

    /**
     * 充值账户
     */
    private String rechargeBalance;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 账号
     */
    private String username;

    /**
     * 可提现余额
     */
    private String withdrawBalance;

    /**
     * Has no doc comment. Like the balance fields, it is a String and is never interpreted in this
     * class.
     */
    private String withdrawCannot;

    public String getCherryCode() {
        return cherryCode;
    }

    public void setCherryCode(String cherryCode) {
        this.cherryCode = cherryCode;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDividendBalance() {
        return dividendBalance;
    }

    public void setDividendBalance(String dividendBalance) {
        this.dividendBalance = dividendBalance;
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(String frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    /**
     * The id is text, not a number, so comparisons must use equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRebateBalance() {
        return rebateBalance;
    }

    public void setRebateBalance(String rebateBalance) {
        this.rebateBalance = rebateBalance;
    }

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(String rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returned exactly as received, so an empty or non-numeric string passes through. Callers that
     * parse it must handle that case.
     */
    public String getWithdrawBalance() {
        return withdrawBalance;
    }

    public void setWithdrawBalance(String withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }

    public String getWithdrawCannot() {
        return withdrawCannot;
    }

    public void setWithdrawCannot(String withdrawCannot) {
        this.withdrawCannot = withdrawCannot;
    }
}
