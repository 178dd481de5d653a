/*
 * Holds a system notice as strings: its id, type, title, content, attached file id, link and join
 * time, with getters only. Nothing in the class checks the type, so the reader of a notice decides
 * what each code does.
 */
package com.cyvenor.teacher.model;

/**
 * A system notice: type "8" opens its detail, "9" its url.
 */
public class SystemNotificeidDATA {
	private String noticeid;
	private String type;
	private String title;
	private String scontent;
	private String fileid;
	private String url;
	private String jointime;

	public String getNoticeid() {
		return noticeid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getScontent() {
		return scontent;
	}

	public String getFileid() {
		return fileid;
	}

	public String getUrl() {
		return url;
	}

	public String getJointime() {
		return jointime;
	}
}
