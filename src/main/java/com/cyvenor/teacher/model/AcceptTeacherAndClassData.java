package com.cyvenor.teacher.model;

/**
 * Answer to approving a teacher in a class; nothing in it is read.
 */
public class AcceptTeacherAndClassData {
}
