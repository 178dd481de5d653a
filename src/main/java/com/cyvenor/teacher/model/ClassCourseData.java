/*
 * Holds one timetable cell with every value as a string. CurriculumGirdAdapter finds a cell by
 * comparing sort and week with the period and weekday written as decimal text.
 */
package com.cyvenor.teacher.model;

/**
 * A cell of a timetable: period (sort 1-8), weekday (week 1-7) and its course.
 */
public class ClassCourseData {
	private String sort;
	private String week;
	private String courseid;
	private String coursename;

	/**
	 * Leaves every field null until something fills it.
	 */
	public ClassCourseData() {
	}

	public ClassCourseData(String sort, String week, String courseid, String coursename) {
		this.sort = sort;
		this.week = week;
		this.courseid = courseid;
		this.coursename = coursename;
	}

	public String getSort() {
		return sort;
	}

	public String getWeek() {
		return week;
	}

	public String getCourseid() {
		return courseid;
	}

	public String getCoursename() {
		return coursename;
	}
}
