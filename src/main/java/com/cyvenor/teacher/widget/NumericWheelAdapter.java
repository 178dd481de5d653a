/*
 * Serves each whole number from min to max, both included, as a wheel item: 1 to 12 gives 12 items
 * and index 0 is "1"; any index outside that gives null.
 */
package com.cyvenor.teacher.widget;

/**
 * The numbers from min to max.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int mMin;
	private int mMax;

	public NumericWheelAdapter(int min, int max) {
		mMin = min;
		mMax = max;
	}

	@Override
	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(mMin + index) : null;
	}
}
