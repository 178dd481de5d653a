package com.cyvenor.teacher.model;

/**
 * Answer to a parent-student link request; nothing in it is read.
 */
public class AgreeParentStudentData {
}
