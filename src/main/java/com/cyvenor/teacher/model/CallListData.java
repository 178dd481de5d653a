package com.cyvenor.teacher.model;

/**
 * A call record.
 */
public class CallListData {
	private String callid;
	private String calleruserid;
	private String callername;
	private String calleduserid;
	private String calledname;
	private String calledmobile;
	private String jointime;

	public String getCallid() {
		return callid;
	}

	public String getCalleruserid() {
		return calleruserid;
	}

	public String getCallername() {
		return callername;
	}

	public String getCalleduserid() {
		return calleduserid;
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
