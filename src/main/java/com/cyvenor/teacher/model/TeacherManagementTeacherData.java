/*
 * Holds one teacher row of a class. It has only getters, so its values come from parsing rather
 * than from code here. Pop_manager_teacher reads the name, mobile, course, class id and user id
 * from it.
 */
package com.cyvenor.teacher.model;

/**
 * A teacher of a class.
 */
public class TeacherManagementTeacherData {
	private String username;
	private String mobile;
	private String coursename;
	private String type;
	private String state;
	private String classid;
	private String userid;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCoursename() {
		return coursename;
	}

	public String getType() {
		return type;
	}

	public String getState() {
		return state;
	}

	public String getClassid() {
		return classid;
	}
}
