package com.minelio.lvzhoupurse.diagnose.appoint.beans;

/**
 * A doctor of the booking list; status 5 means the doctor takes bookings, loginId is the doctor's
 * id for the calendar.
 */
public class AppointmentDoctorList {

	private int loginId;
	private int status;
	private String realName;
	private String title;
	private String hospital;
	private String hospitalDepartment;
	private double experience;
	private int patientCount;
	private String goodAt;
	private String userImage;

	public int getLoginId() {
		return loginId;
	}

	public int getStatus() {
		return status;
	}

	public String getRealName() {
		return realName;
	}

	public String getTitle() {
		return title;
	}

	public String getHospital() {
		return hospital;
	}

	public String getHospitalDepartment() {
		return hospitalDepartment;
	}

	public double getExperience() {
		return experience;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public String getUserImage() {
		return userImage;
	}
}
