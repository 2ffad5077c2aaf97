/*
 * Bundles a diagnose list, an in-hospital info object and a user info object as a mutable bean;
 * unlike several beans beside it, it is not Serializable.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.util.List;

public class BacklogHosDetResult {
	/**
	 * Each field is kept by reference and stays null until its setter runs.
	 */
	private List<BacklogHosDetDiagnose> diagnose;
	private BacklogHosDetinHospitalInfo inHospitalInfo;
	private BacklogHosDetUserInfo userInfo;

	public List<BacklogHosDetDiagnose> getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(List<BacklogHosDetDiagnose> diagnose) {
		this.diagnose = diagnose;
	}

	public BacklogHosDetinHospitalInfo getInHospitalInfo() {
		return inHospitalInfo;
	}

	public void setInHospitalInfo(BacklogHosDetinHospitalInfo inHospitalInfo) {
		this.inHospitalInfo = inHospitalInfo;
	}

	public BacklogHosDetUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BacklogHosDetUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
