package com.cyvenor.teacher.model;

/**
 * A cell of a class timetable.
 */
public class ClassCourseData {
}
