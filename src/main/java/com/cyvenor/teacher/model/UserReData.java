/*
 * Wraps a UserInfo together with two flags, haveclass and havestudent, which arrive as strings.
 * Nothing here sets any of the three values.
 */
package com.cyvenor.teacher.model;

/**
 * Sign-in and profile answer: the user and the flags that say whether a class or a student is linked.
 */
public class UserReData {
	private UserInfo userinfo;
	private String haveclass;
	private String havestudent;

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public String getHaveclass() {
		return haveclass;
	}

	public String getHavestudent() {
		return havestudent;
	}
}
