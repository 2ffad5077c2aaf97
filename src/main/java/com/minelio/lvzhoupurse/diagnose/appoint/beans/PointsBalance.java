/*
 * Holds four balance values as Strings in a Serializable bean whose only logic is a toString that
 * quotes every field.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;

public class PointsBalance implements Serializable{
	/**
	 * A String rather than a boolean, so checks on it compare text, and null means it was never
	 * set.
	 */
	private String isBalancePlenty;
	private String canReimbursementAmount;
	private String snBalanceNum;
	private String selfPaySncNum;

	public String getIsBalancePlenty() {
		return isBalancePlenty;
	}

	public void setIsBalancePlenty(String isBalancePlenty) {
		this.isBalancePlenty = isBalancePlenty;
	}

	public String getCanReimbursementAmount() {
		return canReimbursementAmount;
	}

	public void setCanReimbursementAmount(String canReimbursementAmount) {
		this.canReimbursementAmount = canReimbursementAmount;
	}

	public String getSnBalanceNum() {
		return snBalanceNum;
	}

	public void setSnBalanceNum(String snBalanceNum) {
		this.snBalanceNum = snBalanceNum;
	}

	public String getSelfPaySncNum() {
		return selfPaySncNum;
	}

	public void setSelfPaySncNum(String selfPaySncNum) {
		this.selfPaySncNum = selfPaySncNum;
	}

	/**
	 * Null fields print inside quotes, e.g. isBalancePlenty='null', which reads the same as the
	 * text "null".
	 */
	@Override
	public String toString() {
		return "PointsBalance{" +
				"isBalancePlenty='" + isBalancePlenty + '\'' +
				", canReimbursementAmount='" + canReimbursementAmount + '\'' +
				", snBalanceNum='" + snBalanceNum + '\'' +
				", selfPaySncNum='" + selfPaySncNum + '\'' +
				'}';
	}
}
