/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * groups, with the members this app calls.
 */
package com.easemob.chat;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
		// groups are kept in memory only; there is nothing to load
	}
}
