/*
 * Holds a linked parent's id, name, mobile, picture fields, parent type, link state and birthday
 * as strings. SpinnerParentsAdapter shows it by username.
 */
package com.cyvenor.teacher.model;

/**
 * A parent linked to a student.
 */
public class TeacherManagementStudentParentsData {
	private String userid;
	private String username;
	private String mobile;
	private String logo;
	private String logotype;
	private String parenttype;
	/**
	 * A text code with no meaning given in this class, and no getter here interprets it.
	 */
	private String state;
	private String birthday;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLogo() {
		return logo;
	}

	public String getLogotype() {
		return logotype;
	}

	public String getParenttype() {
		return parenttype;
	}

	public String getState() {
		return state;
	}

	public String getBirthday() {
		return birthday;
	}
}
