/*
 * Stand-in for the chat service maker's UI code: the contacts kept on the device (in the app's
 * preferences, apart for each signed-in chat user), with the members this app uses.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.EaseUser;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserDao {
	private SharedPreferences mPreferences;

	public UserDao(Context context) {
		mPreferences = context.getSharedPreferences("chat_contacts_" + EMChatManager.getInstance().getCurrentUser(),
				Context.MODE_PRIVATE);
	}

	public void saveContact(EaseUser user) {
		mPreferences.edit().putString(user.getUsername(), new Gson().toJson(user)).commit();
	}

	/** The saved contacts by user name. */
	public Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> contacts = new LinkedHashMap<String, EaseUser>();
		for (Map.Entry<String, ?> e : mPreferences.getAll().entrySet()) {
			contacts.put(e.getKey(), new Gson().fromJson((String) e.getValue(), EaseUser.class));
		}
		return contacts;
	}
}
