/*
 * Pairs a directions page title with its address. Both are set once by the constructor and only
 * read afterwards.
 */
package com.cyvenor.teacher.model;

/**
 * A page of the usage directions: its title and its address.
 */
public class UseDirections {
	private String name;
	private String url;

	public UseDirections(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
