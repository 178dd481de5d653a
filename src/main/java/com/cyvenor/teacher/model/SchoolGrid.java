package com.cyvenor.teacher.model;

/**
 * A tile of the School tab: its name, icon and position id.
 */
public class SchoolGrid {
	private String name;
	private int drawable;
	private String id;

	public SchoolGrid(String name, int drawable, String id) {
		this.name = name;
		this.drawable = drawable;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
