/*
 * Wraps a single MedicalTimesPhysical named physical; the getter returns null until the setter
 * runs.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

public class MedicalTimesResult {
	private MedicalTimesPhysical physical;

	public MedicalTimesPhysical getPhysical() {
		return physical;
	}

	public void setPhysical(MedicalTimesPhysical physical) {
		this.physical = physical;
	}
}
