/*
 * Stand-in for the chat service maker's UI helper code: the user profile manager that
 * DemoHelper hands out, with the members this app calls.
 */
package com.easemob.chatuidemo;

public class UserProfileManager {

	public void asyncGetCurrentUserInfo() {
		// profiles of the in-memory chat service live in the app's own server; nothing to fetch
	}
}
