/*
 * Pairs a filter code with the label shown in the homework state spinner, and both are fixed at
 * construction.
 */
package com.cyvenor.teacher.model;

/**
 * A homework state to filter by: "0" unfinished, "1" finished, with its label.
 */
public class IsFinishData {
	private String isFinish;
	private String name;

	public IsFinishData(String isFinish, String name) {
		this.isFinish = isFinish;
		this.name = name;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public String getName() {
		return name;
	}
}
