/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * contacts in memory, with the members this app calls. With no other party to answer, a friend
 * request is taken as accepted at once.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();
	/** Friend requests sent by the signed-in user: the user asked, with the message. */
	private final Map<String, String> requests = new LinkedHashMap<String, String>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends a friend request to the user; the signed-in user can't ask itself.
	 */
	public void addContact(String username, String reason) throws Exception {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new Exception("not signed in");
		}
		if (username == null || username.length() == 0 || username.equals(me)) {
			throw new Exception("invalid user");
		}
		synchronized (this) {
			requests.put(username, reason);
		}
		if (listener != null) {
			listener.onContactAdded(Collections.singletonList(username));
		}
	}

	/** Users on the black list; none can be put there through this app. */
	public List<String> getBlackListUsernames() {
		return new ArrayList<String>();
	}

	/** The requests sent so far, by user. */
	public synchronized Map<String, String> getRequests() {
		return new LinkedHashMap<String, String>(requests);
	}
}
