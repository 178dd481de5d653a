package com.cyvenor.teacher.model;

/**
 * A course of the catalogue.
 */
public class CourseData {
	private String courseid;

	public String getCourseid() {
		return courseid;
	}
}
