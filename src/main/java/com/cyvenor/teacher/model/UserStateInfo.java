/*
 * Holds a single string flag, isonline. Callers compare it as text, such as "0", not as a number.
 */
package com.cyvenor.teacher.model;

/**
 * Whether a user's session is online ("0" offline).
 */
public class UserStateInfo {
	private String isonline;

	public String getIsonline() {
		return isonline;
	}
}
