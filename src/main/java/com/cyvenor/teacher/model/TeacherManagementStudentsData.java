/*
 * Holds a class member as strings with getters only. Serializable, so it can be put into an Intent
 * or Bundle.
 */
package com.cyvenor.teacher.model;

import java.io.Serializable;

/**
 * A student of a class.
 */
public class TeacherManagementStudentsData implements Serializable {
	/**
	 * "2" makes a tap open the approval and "1" the detail, while stateName gives the shown label.
	 */
	private String state;
	private String studentid;
	private String classid;
	private String studentname;
	private String studentsex;
	private String studentbirthday;
	private String logo;
	private String logotype;
	/**
	 * The grouping letter, which PinyinComparator_ClassMember sorts with "#" after all letters and
	 * requires to be non-null.
	 */
	private String indexname;

	public String getStudentid() {
		return studentid;
	}

	public String getClassid() {
		return classid;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getStudentsex() {
		return studentsex;
	}

	public String getStudentbirthday() {
		return studentbirthday;
	}

	public String getLogo() {
		return logo;
	}

	public String getLogotype() {
		return logotype;
	}

	public String getIndexname() {
		return indexname;
	}

	public String getState() {
		return state;
	}
}
