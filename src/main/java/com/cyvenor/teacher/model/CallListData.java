/*
 * Holds a call record as strings: the caller's id and name, the called person's name and mobile,
 * and the join time, with getters only.
 */
package com.cyvenor.teacher.model;

/**
 * A call record.
 */
public class CallListData {
	private String calleruserid;
	private String callername;
	private String calledname;
	private String calledmobile;
	private String jointime;

	public String getCalleruserid() {
		return calleruserid;
	}

	public String getCallername() {
		return callername;
	}

	public String getCalledname() {
		return calledname;
	}

	public String getCalledmobile() {
		return calledmobile;
	}

	public String getJointime() {
		return jointime;
	}
}
