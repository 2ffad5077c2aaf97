/*
 * Wraps the list of service spaces together with two int values, startWeek and totalDay, as a
 * mutable Serializable bean.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentSelectionResult implements Serializable {
	private ArrayList<AppointmentSelectionList> serviceSpaceList;

	/**
	 * Both int fields default to 0 when their setters are never called.
	 */
	private int startWeek;

	private int totalDay;

	public ArrayList<AppointmentSelectionList> getServiceSpaceList() {
		return serviceSpaceList;
	}

	public void setServiceSpaceList(ArrayList<AppointmentSelectionList> serviceSpaceList) {
		this.serviceSpaceList = serviceSpaceList;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	/**
	 * The int fields are wrapped in single quotes like strings, so a startWeek of 3 prints as
	 * startWeek='3'.
	 */
	@Override
	public String toString() {
		return "AppointmentSelectionResult{" +
				"serviceSpaceList=" + serviceSpaceList +
				", startWeek='" + startWeek + '\'' +
				", totalDay='" + totalDay + '\'' +
				'}';
	}
}
