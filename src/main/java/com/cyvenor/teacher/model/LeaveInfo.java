/*
 * Holds a leave as strings with getters only. MyLeaveAdapter shows studentname, the type label,
 * starttime to endtime, and classname.
 */
package com.cyvenor.teacher.model;

/**
 * A student's leave.
 */
public class LeaveInfo {
	private String classid;
	private String classname;
	private String studentname;
	private String parentname;
	/**
	 * A code from "1" to "3", and MyLeaveAdapter.typeName turns any other value into the last
	 * leave kind.
	 */
	private String type;
	private String starttime;
	private String endtime;
	private String scontent;
	private String jointime;

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getParentname() {
		return parentname;
	}

	public String getType() {
		return type;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getScontent() {
		return scontent;
	}

	public String getJointime() {
		return jointime;
	}
}
