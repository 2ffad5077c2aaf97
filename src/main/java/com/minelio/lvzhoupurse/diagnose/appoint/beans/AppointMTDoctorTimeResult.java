/*
 * Holds one doctor's bookable times at a service space as a mutable Serializable bean; each field
 * is read and written only through its paired getter and setter, with no checks, copying or
 * derived values.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;
import java.util.List;

public class AppointMTDoctorTimeResult implements Serializable {
	/**
	 * Kept by reference: the setter stores the caller's list and the getter returns that same
	 * instance, so later changes to it show through; it is null until set.
	 */
	private List<AppointMTDoctorTimeList> bookTimes;
	private String doctorId;
	private boolean model;
	private String referPrice;
	/**
	 * Primitive int, so an unset id reads as 0 rather than null; other beans here hold
	 * serviceSpaceId as a String.
	 */
	private int serviceSpaceId;
	private String serviceSpaceName;

	public List<AppointMTDoctorTimeList> getBookTimes() {
		return bookTimes;
	}

	public void setBookTimes(List<AppointMTDoctorTimeList> bookTimes) {
		this.bookTimes = bookTimes;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * When never set this returns false, which cannot be told apart from an explicit false.
	 */
	public boolean getModel() {
		return model;
	}

	public void setModel(boolean model) {
		this.model = model;
	}

	public String getReferPrice() {
		return referPrice;
	}

	public void setReferPrice(String referPrice) {
		this.referPrice = referPrice;
	}

	public int getServiceSpaceId() {
		return serviceSpaceId;
	}

	public void setServiceSpaceId(int serviceSpaceId) {
		this.serviceSpaceId = serviceSpaceId;
	}

	public String getServiceSpaceName() {
		return serviceSpaceName;
	}

	public void setServiceSpaceName(String serviceSpaceName) {
		this.serviceSpaceName = serviceSpaceName;
	}
}
