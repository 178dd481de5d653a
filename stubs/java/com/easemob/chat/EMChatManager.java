/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * an in-memory session with the members this app calls.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Signs in on a worker thread, as the service does; a user and a password are needed.
	 */
	public void login(final String user, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any nonempty user and password succeed in this stub, unlike the SDK, which
				// checks them with the chat server before onSuccess.
				if (user == null || user.length() == 0 || password == null || password.length() == 0) {
					callback.onError(-1, "invalid user or password");
					return;
				}
				currentUser = user;
				callback.onSuccess();
			}
		}).start();
	}

	/**
	 * Signs out on a worker thread, as the service does.
	 */
	public void logout(final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				currentUser = null;
				callback.onSuccess();
			}
		}).start();
	}

	/** The signed-in user, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
		// conversations are kept in memory only; there is nothing to load
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		return true;
	}
}
