/*
 * Holds a join request as strings. TeacherApplayForListAdapter builds its row from username, type,
 * coursename and classename, while classid and userid travel with the item that the listener
 * receives on a tap.
 */
package com.cyvenor.teacher.model;

/**
 * A request to join a class: type "1" a teacher, "2" a student.
 */
public class TeacherApplayForData {
	private String username;
	private String classename;
	private String coursename;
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

	public String getUsername() {
		return username;
	}

	public String getClassename() {
		return classename;
	}

	public String getCoursename() {
		return coursename;
	}
}
