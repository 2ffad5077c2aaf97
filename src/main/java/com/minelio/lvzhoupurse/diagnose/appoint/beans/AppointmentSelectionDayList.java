package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;

/**
 * A practice day of a service space: date is the day of the month, time the day in epoch
 * milliseconds.
 */
public class AppointmentSelectionDayList implements Serializable {

	private int date;
	private long time;

	public int getDate() {
		return date;
	}

	public long getTime() {
		return time;
	}
}
