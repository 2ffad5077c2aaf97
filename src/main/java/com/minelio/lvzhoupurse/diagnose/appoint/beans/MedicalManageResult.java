/*
 * Wraps a single MedicalManageManage named manage; the getter returns null until the setter runs.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

public class MedicalManageResult {
	private MedicalManageManage manage;

	public MedicalManageManage getManage() {
		return manage;
	}

	public void setManage(MedicalManageManage manage) {
		this.manage = manage;
	}
}
