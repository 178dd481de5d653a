/*
 * Holds several per-role counters and a user type, all as strings exactly as they arrive. Callers
 * must parse them before doing arithmetic. A value that was never set stays null, not zero.
 */
package com.cyvenor.teacher.model;

/**
 * Free call minutes of a user.
 */
public class Usernumber {
	private String lsnumber;
	private String bzrnumber;
	private String jznumber;
	private String userznumber;
	private String usersnumber;
	private String studentnum;
	private String usertype;

	public String getLsnumber() {
		return lsnumber;
	}

	public String getBzrnumber() {
		return bzrnumber;
	}

	public String getJznumber() {
		return jznumber;
	}

	public String getUserznumber() {
		return userznumber;
	}

	public String getUsersnumber() {
		return usersnumber;
	}

	public String getStudentnum() {
		return studentnum;
	}

	public String getUsertype() {
		return usertype;
	}
}
