/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * told when contacts are added.
 */
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
	void onContactAdded(List<String> usernames);
}
