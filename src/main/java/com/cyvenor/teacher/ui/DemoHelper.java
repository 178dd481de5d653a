package com.cyvenor.teacher.ui;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.UserProfileManager;

/**
 * Joins the app to the chat service: the signed-in chat user and its profile.
 */
public class DemoHelper {
	private static DemoHelper instance = null;
	private Context appContext;
	private String username;
	private UserProfileManager userProManager;

	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
		userProManager = new UserProfileManager();
	}

	public void setCurrentUserName(String username) {
		this.username = username;
	}

	public void registerGroupAndContactListener() {
	}

	/**
	 * Signs out of the chat service; the callback runs on the service's thread.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		username = null;
		EMChatManager.getInstance().logout(callback);
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}
}
