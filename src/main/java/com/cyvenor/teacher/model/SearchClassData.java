/*
 * Holds a class found by its code: its id, both name fields, the code, the grade name and the head
 * teacher's name, all strings with getters only and no way to change them.
 */
package com.cyvenor.teacher.model;

/**
 * A class found by its code.
 */
public class SearchClassData {
	private String classid;
	private String classename;
	private String classname;
	private String classcode;
	private String gradername;
	private String teachername;

	public String getClassid() {
		return classid;
	}

	public String getClassename() {
		return classename;
	}

	public String getClassname() {
		return classname;
	}

	public String getClasscode() {
		return classcode;
	}

	public String getGradername() {
		return gradername;
	}

	public String getTeachername() {
		return teachername;
	}
}
