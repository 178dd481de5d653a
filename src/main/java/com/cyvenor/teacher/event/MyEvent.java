/*
 * Carries only an int code, and subscribers tell events apart by getType.
 */
package com.cyvenor.teacher.event;

/**
 * Posted on the EventBus: 1 the identity was switched, 2 a leave was added, 3 a dynamic was posted.
 */
public class MyEvent {
	private int type;

	public MyEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
