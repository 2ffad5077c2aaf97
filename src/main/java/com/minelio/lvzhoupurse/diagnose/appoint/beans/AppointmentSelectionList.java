/*
 * Groups a service space's id, name and address with its list of days as a mutable Serializable
 * bean whose only logic is toString.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentSelectionList implements Serializable {

	/**
	 * Typed as the concrete ArrayList in both getter and setter, so a caller holding some other
	 * List must copy it into an ArrayList first; the list is kept by reference.
	 */
	private ArrayList<AppointmentSelectionDayList> dayList;
	private String address;
	private int serviceSpaceId;
	private String serviceSpaceName;

	public ArrayList<AppointmentSelectionDayList> getDayList() {
		return dayList;
	}

	public void setDayList(ArrayList<AppointmentSelectionDayList> dayList) {
		this.dayList = dayList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	/**
	 * Built by string concatenation, so a null field prints as null and dayList prints through
	 * each element's own toString.
	 */
	@Override
	public String toString() {
		return "AppointmentSelectionList{" +
				"dayList=" + dayList +
				", address='" + address + '\'' +
				", serviceSpaceId=" + serviceSpaceId +
				", serviceSpaceName='" + serviceSpaceName + '\'' +
				'}';
	}
}
