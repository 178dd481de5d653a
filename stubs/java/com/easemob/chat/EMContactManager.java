/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * contacts and friend requests in memory, with the members this app calls.
 */
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();
	/** Friend requests sent by the signed-in user: the user asked, with the message. */
	private final Map<String, String> requests = new LinkedHashMap<String, String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * Sends a friend request to the user; the signed-in user can't ask itself.
	 */
	public synchronized void addContact(String username, String reason) throws Exception {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new Exception("not signed in");
		}
		if (username == null || username.length() == 0 || username.equals(me)) {
			throw new Exception("invalid user");
		}
		requests.put(username, reason);
	}

	/** The requests sent so far, by user. */
	public synchronized Map<String, String> getRequests() {
		return new LinkedHashMap<String, String>(requests);
	}
}
