/*
 * Describes the newest version: an id, a type, a content text and a file address. Type is a
 * string, so "0" and "1" must match exactly.
 */
package com.cyvenor.teacher.model;

/**
 * The newest app version: type "0" recommended, "1" forced.
 */
public class VersionData {
	private String id;
	private String type;
	private String scontent;
	private String fileurl;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getScontent() {
		return scontent;
	}

	public String getFileurl() {
		return fileurl;
	}
}
