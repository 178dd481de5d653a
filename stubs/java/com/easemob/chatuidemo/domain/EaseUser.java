/*
 * Stand-in for the chat service maker's UI code: a contact of the chat service, with the members
 * this app uses.
 */
package com.easemob.chatuidemo.domain;

public class EaseUser {
	private String username;
	private String avatar;
	private String nick;
	private String logotype;

	public EaseUser(String username, String avatar, String nick, String logotype) {
		this.username = username;
		this.avatar = avatar;
		this.nick = nick;
		this.logotype = logotype;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}
}
