package com.minelio.lvzhoupurse.diagnose.appoint.beans;

/**
 * Reply of reservationMonth: status (200 on success), message and the month's practice calendar.
 */
public class AppointmentSelectionBean {

	private int status;
	private String message;
	private AppointmentSelectionResult result;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public AppointmentSelectionResult getResult() {
		return result;
	}
}
