/*
 * Keeps one shared helper between the app and the chat service. It holds the application context,
 * watches for contacts added on the chat service, and stores them in the device's contact table.
 * init must run before the contact methods, because each UserDao is built from appContext. A new
 * contact is first saved under its user name; a user-info request then replaces the entry with the
 * server's name and logo once it answers.
 */
package com.cyvenor.teacher.ui;

import android.content.Context;

import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.UserGetIdInfoAsync;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.UserProfileManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.EaseUser;

import java.util.List;
import java.util.Map;

/**
 * Joins the app to the chat service: the signed-in chat user and its profile.
 */
public class DemoHelper implements UserGetIdInfoAsync.OnUserGetIdInfoSubListener {
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one helper.
	 */
	private static DemoHelper instance = null;
	private Context appContext;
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
		// the chat service itself keeps the signed-in user
	}

	/**
	 * Keeps the contacts added on the chat service on the device, with their names from the server.
	 */
	public void registerGroupAndContactListener() {
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			@Override
			public void onContactAdded(List<String> usernames) {
				UserDao dao = new UserDao(appContext);
				Map<String, EaseUser> saved = dao.getContactList();
				for (String name : usernames) {
					// Only contacts not yet stored get the placeholder, so a known contact keeps
					// its current entry until the server's info replaces it.
					if (!saved.containsKey(name)) {
						dao.saveContact(new EaseUser(name, "", name, "0"));
					}
					// named once the user's info arrives, on the UI thread
					new UserGetIdInfoAsync(null, appContext, DemoHelper.this, UserGetIdInfoAsync.onContactAdded).execute(name);
				}
			}
		});
	}

	@Override
	public void onUserGetIdInfoSubComplete(int result, String errorinfo, UserReData data, int type) {
		// A failed lookup leaves the placeholder entry as it is.
		if (result == 0 && data.getUserinfo() != null) {
			UserInfo user = data.getUserinfo();
			new UserDao(appContext).saveContact(new EaseUser(user.getUserid(), "http://files.example/"
					+ user.getLogo(), user.getUsername(), user.getLogotype()));
		}
	}

	/** The contacts by user id, as kept on the device. */
	public Map<String, EaseUser> getContactList() {
		return new UserDao(appContext).getContactList();
	}

	/**
	 * Signs out of the chat service; the callback runs on the service's thread.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}
}
