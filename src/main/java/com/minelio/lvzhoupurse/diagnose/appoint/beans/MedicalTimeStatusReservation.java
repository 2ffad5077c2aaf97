/*
 * Holds one reservation record as eighteen String fields with plain getters and setters and no
 * logic; it matches MedicalManageManage field for field except that it lacks mdate and operator.
 * Every value, including counts, dates and ids, is raw text that is null until set, and the class
 * is not Serializable.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

public class MedicalTimeStatusReservation {
	private String address;
	private String bedetermined;
	private String doctorId;
	private String id;
	private String orderno;
	/**
	 * paidNum, peoplenum and reservationNum are text, so ordering or arithmetic needs parsing;
	 * compared as text, "10" sorts below "2".
	 */
	private String paidNum;
	private String patientId;
	private String peoplenum;
	private String reservationDate;
	private String reservationNum;
	private String reservationTime;
	/**
	 * Kept as opaque text; nothing here parses it or ties it to reservationTime.
	 */
	private String reservationTimeCoordinate;
	/**
	 * A String here while some beans beside it use int, so values passed between them need
	 * conversion.
	 */
	private String serviceSpaceId;
	private String serviceSpaceName;
	private String serviceSpacePrimary;
	/**
	 * status and type are free strings, not enums, so any value is accepted and a misspelling is
	 * not caught here.
	 */
	private String status;
	private String type;
	private String week;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBedetermined() {
		return bedetermined;
	}

	public void setBedetermined(String bedetermined) {
		this.bedetermined = bedetermined;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getPaidNum() {
		return paidNum;
	}

	public void setPaidNum(String paidNum) {
		this.paidNum = paidNum;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getPeoplenum() {
		return peoplenum;
	}

	public void setPeoplenum(String peoplenum) {
		this.peoplenum = peoplenum;
	}

	public String getReservationDate() {
		return reservationDate;
	}

	public void setReservationDate(String reservationDate) {
		this.reservationDate = reservationDate;
	}

	public String getReservationNum() {
		return reservationNum;
	}

	public void setReservationNum(String reservationNum) {
		this.reservationNum = reservationNum;
	}

	public String getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getReservationTimeCoordinate() {
		return reservationTimeCoordinate;
	}

	public void setReservationTimeCoordinate(String reservationTimeCoordinate) {
		this.reservationTimeCoordinate = reservationTimeCoordinate;
	}

	public String getServiceSpaceId() {
		return serviceSpaceId;
	}

	public void setServiceSpaceId(String serviceSpaceId) {
		this.serviceSpaceId = serviceSpaceId;
	}

	public String getServiceSpaceName() {
		return serviceSpaceName;
	}

	public void setServiceSpaceName(String serviceSpaceName) {
		this.serviceSpaceName = serviceSpaceName;
	}

	public String getServiceSpacePrimary() {
		return serviceSpacePrimary;
	}

	public void setServiceSpacePrimary(String serviceSpacePrimary) {
		this.serviceSpacePrimary = serviceSpacePrimary;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
