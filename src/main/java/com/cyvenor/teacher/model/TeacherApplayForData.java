package com.cyvenor.teacher.model;

/**
 * A request to join a class: type "1" a teacher, "2" a student.
 */
public class TeacherApplayForData {
	private String classid;
	private String userid;
	private String type;

	public String getClassid() {
		return classid;
	}

	public String getUserid() {
		return userid;
	}

	public String getType() {
		return type;
	}
}
