package com.cyvenor.teacher.model;

/**
 * A student's leave.
 */
public class LeaveInfo {
	private String classid;

	public String getClassid() {
		return classid;
	}
}
