/*
 * Holds a course's name and id as strings, with getters only.
 */
package com.cyvenor.teacher.model;

/**
 * A course of the catalogue.
 */
public class CourseData {
	private String coursename;
	private String courseid;

	public String getCourseid() {
		return courseid;
	}

	public String getCoursename() {
		return coursename;
	}
}
