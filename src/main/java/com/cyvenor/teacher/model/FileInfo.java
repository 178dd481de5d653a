/*
 * Holds the four string fields of an upload answer, set once in the constructor and never changed,
 * since there are no setters.
 */
package com.cyvenor.teacher.model;

/**
 * Answer of the file service to an upload: returncode "10000" means stored.
 */
public class FileInfo {
	private String id;
	private String msg;
	private String returncode;
	private String url;

	public FileInfo(String id, String msg, String returncode, String url) {
		this.id = id;
		this.msg = msg;
		this.returncode = returncode;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getMsg() {
		return msg;
	}

	public String getReturncode() {
		return returncode;
	}
}
