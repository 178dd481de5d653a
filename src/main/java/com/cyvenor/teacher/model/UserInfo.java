/*
 * Holds a user's profile and login fields, all kept as strings. The empty constructor leaves every
 * field null. The five-argument constructor fills only the name, the two logo fields, the id and
 * the mobile, and leaves sex, birthday, the login fields and lasttype null. Because it implements
 * Serializable, any field added must also be serializable.
 */
package com.cyvenor.teacher.model;

import java.io.Serializable;

/**
 * A user (or a student) as the server describes it.
 */
public class UserInfo implements Serializable {
	private String userid;
	private String username;
	private String mobile;
	private String logo;
	private String logotype;
	private String sex;
	private String birthday;
	private String loginname;
	private String loginPass;
	private String lasttype;

	public UserInfo() {
	}

	/**
	 * The parameters run username, logotype, logo, userid, mobile, which is not the field order.
	 * Callers passing positional strings must follow this order.
	 */
	public UserInfo(String username, String logotype, String logo, String userid, String mobile) {
		this.username = username;
		this.logotype = logotype;
		this.logo = logo;
		this.userid = userid;
		this.mobile = mobile;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLogo() {
		return logo;
	}

	public String getLogotype() {
		return logotype;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getLoginPass() {
		return loginPass;
	}

	public String getLasttype() {
		return lasttype;
	}
}
