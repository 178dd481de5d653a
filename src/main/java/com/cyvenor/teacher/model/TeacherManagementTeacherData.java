package com.cyvenor.teacher.model;

/**
 * A teacher of a class.
 */
public class TeacherManagementTeacherData {
	private String userid;

	public String getUserid() {
		return userid;
	}
}
