package com.cyvenor.teacher.model;

/**
 * A cell of a teacher's own timetable.
 */
public class PeronCourseData extends ClassCourseData {
}
