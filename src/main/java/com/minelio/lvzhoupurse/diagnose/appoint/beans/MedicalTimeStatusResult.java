/*
 * Lists booking times for a doctor at one service space as a mutable bean whose fields are kept by
 * reference and are null until set.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.util.List;

public class MedicalTimeStatusResult {
	/**
	 * The list is not copied, so changes made through the returned list show up in this object.
	 */
	private List<MedicalTimeStatusBookTimes> bookTimes;
	private String doctorId;
	/**
	 * A String here, while AppointMTDoctorTimeResult holds a field of the same name as a boolean,
	 * so copying between them needs conversion.
	 */
	private String model;
	private String serviceSpaceId;
	private String serviceSpaceName;

	public List<MedicalTimeStatusBookTimes> getBookTimes() {
		return bookTimes;
	}

	public void setBookTimes(List<MedicalTimeStatusBookTimes> bookTimes) {
		this.bookTimes = bookTimes;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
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
}
