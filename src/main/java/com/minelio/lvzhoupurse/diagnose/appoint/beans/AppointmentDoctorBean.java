package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.util.List;

/**
 * Reply of customerbkdcList: status (200 on success), message and one page of doctors with the
 * number of pages.
 */
public class AppointmentDoctorBean {

	private int status;
	private String message;
	private Result result;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String totalPage;
		private List<AppointmentDoctorList> doctorList;

		public String getTotalPage() {
			return totalPage;
		}

		public List<AppointmentDoctorList> getDoctorList() {
			return doctorList;
		}
	}
}
