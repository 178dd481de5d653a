/*
 * Holds a grade's name and id as strings, with getters only.
 */
package com.cyvenor.teacher.model;

/**
 * A grade of the catalogue.
 */
public class GraderData {
	private String gradersname;
	private String gradersid;

	public String getGradersid() {
		return gradersid;
	}

	public String getGradersname() {
		return gradersname;
	}
}
