/*
 * Holds one student row: id, name, sex and birthday, all strings with only getters. It is
 * Serializable, so any new field must be a serializable type.
 */
package com.cyvenor.teacher.model;

import java.io.Serializable;

/**
 * A student of a parent; userid is the student's id.
 */
public class UserStudentsManagementData implements Serializable {
	private String userid;
	private String username;
	private String sex;
	private String birthday;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}
}
