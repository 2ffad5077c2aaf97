/*
 * Holds one set of account values as a plain serializable bean: seven String fields, one int
 * status, a getter and setter for each, and a toString that prints them all. No setter converts or
 * checks its input, so every value stays exactly as it was set, and null is allowed for each
 * String.
 */
package com.minelio.lvzhoupurse.diagnose.pay.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID declared, so the runtime computes one from the
 * class shape, and adding or removing fields changes it.
 */
public class PayEosBalanceBean implements Serializable {

    private String canReimbursementAmount;
    private String reimbursementBalanceAmount;
    private String snBalanceNum;
    private String message;
    private String selfPaySncNum;
    /**
     * The only primitive field, so it reads 0 until setStatus is called, while the String fields
     * start as null.
     */
    private int status;
    private String balance;
    /**
     * Held as a String, not a boolean, so any yes or no reading depends on the exact text stored.
     */
    private String isBalancePlenty;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCanReimbursementAmount() {
        return canReimbursementAmount;
    }

    public void setCanReimbursementAmount(String canReimbursementAmount) {
        this.canReimbursementAmount = canReimbursementAmount;
    }

    public String getReimbursementBalanceAmount() {
        return reimbursementBalanceAmount;
    }

    public void setReimbursementBalanceAmount(String reimbursementBalanceAmount) {
        this.reimbursementBalanceAmount = reimbursementBalanceAmount;
    }

    public String getSnBalanceNum() {
        return snBalanceNum;
    }

    public void setSnBalanceNum(String snBalanceNum) {
        this.snBalanceNum = snBalanceNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSelfPaySncNum() {
        return selfPaySncNum;
    }

    public void setSelfPaySncNum(String selfPaySncNum) {
        this.selfPaySncNum = selfPaySncNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsBalancePlenty() {
        return isBalancePlenty;
    }

    public void setIsBalancePlenty(String isBalancePlenty) {
        this.isBalancePlenty = isBalancePlenty;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, even the int, so status 3 prints as status='3',
        // and an unset String prints as 'null'.
        return "PayEosBalanceBean{" +
                "canReimbursementAmount='" + canReimbursementAmount + '\'' +
                ", reimbursementBalanceAmount='" + reimbursementBalanceAmount + '\'' +
                ", snBalanceNum='" + snBalanceNum + '\'' +
                ", message='" + message + '\'' +
                ", selfPaySncNum='" + selfPaySncNum + '\'' +
                ", status='" + status + '\'' +
                ", balance='" + balance + '\'' +
                ", isBalancePlenty='" + isBalancePlenty + '\'' +
                '}';
    }
}
