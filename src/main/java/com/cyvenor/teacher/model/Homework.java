/*
 * One shape serves all class info items, so dynamics, notices and homework share the row binding
 * in NotificationAdapter, with type telling them apart.
 */
package com.cyvenor.teacher.model;

/**
 * An info item of a class: a dynamic ("1"), a notice ("2") or homework ("3").
 */
public class Homework {
	/**
	 * Compared with the current user's id to decide whether the delete action is shown.
	 */
	private String userid;
	/**
	 * A null or empty title makes the row show username instead.
	 */
	private String title;
	private String infoid;
	private String type;
	/**
	 * Read as "1" for finished, and any other value shows as unfinished.
	 */
	private String isfinish;
	private String classname;
	private String jointime;
	private String username;
	private String coursename;
	private String scontent;
	private String fileid;

	public String getInfoid() {
		return infoid;
	}

	public String getType() {
		return type;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public String getClassname() {
		return classname;
	}

	public String getJointime() {
		return jointime;
	}

	public String getUsername() {
		return username;
	}

	public String getCoursename() {
		return coursename;
	}

	public String getScontent() {
		return scontent;
	}

	public String getFileid() {
		return fileid;
	}

	public String getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}
}
