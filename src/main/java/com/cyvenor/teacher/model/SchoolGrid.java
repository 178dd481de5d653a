/*
 * Holds a tile's label and drawable resource id, both fixed at construction and read by
 * SchoolGirdAdapter.
 */
package com.cyvenor.teacher.model;

/**
 * A tile of the School tab: its name and icon.
 */
public class SchoolGrid {
	private String name;
	private int drawable;

	public SchoolGrid(String name, int drawable, String id) {
		this.name = name;
		this.drawable = drawable;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
