/*
 * Stand-in for the chat service maker's UI code: a contact of the chat service, with the members
 * this app uses (it keeps the user id and the name the app reads back).
 */
package com.easemob.chatuidemo.domain;

public class EaseUser {
	private String username;
	private String nick;

	public EaseUser(String username, String avatar, String nick, String logotype) {
		this.username = username;
		this.nick = nick;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}
}
