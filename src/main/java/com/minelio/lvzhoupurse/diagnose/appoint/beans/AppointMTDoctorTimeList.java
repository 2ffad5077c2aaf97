package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;

/**
 * One time slot of a practice day ("08:00-09:00") and its reservation; status 1 means bookable.
 */
public class AppointMTDoctorTimeList implements Serializable {

	private String time;
	private Reservation reservation;

	public String getTime() {
		return time;
	}

	public Reservation getReservation() {
		return reservation;
	}

	public static class Reservation implements Serializable {
		private int id;
		private int status;

		public int getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}
	}
}
