/*
 * Holds a class with every field as a string, and adapters show it mostly by classename.
 * Serializable, so instances can be put into an Intent or Bundle.
 */
package com.cyvenor.teacher.model;

import java.io.Serializable;

/**
 * A class as seen by a teacher or by a parent's student.
 */
public class ClassData implements Serializable {
	private String classid;
	private String classename;
	private String gradername;
	private String teachername;
	private String coursename;
	private String state;
	private String type;
	private String studentid;

	public ClassData() {
	}

	/**
	 * Sets only the name, so every other getter returns null, which the contacts label would print
	 * as "null".
	 */
	public ClassData(String classename) {
		this.classename = classename;
	}

	public String getClassid() {
		return classid;
	}

	public String getClassename() {
		return classename;
	}

	public String getGradername() {
		return gradername;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getCoursename() {
		return coursename;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getStudentid() {
		return studentid;
	}
}
