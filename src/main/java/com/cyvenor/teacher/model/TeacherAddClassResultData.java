package com.cyvenor.teacher.model;

/**
 * Answer to a teacher joining a class; nothing in it is read.
 */
public class TeacherAddClassResultData {
}
