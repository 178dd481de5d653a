package com.cyvenor.teacher.model;

/**
 * Answer to approving a student in a class; nothing in it is read.
 */
public class AcceptStudentAndClassData {
}
