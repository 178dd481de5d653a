package com.cyvenor.teacher.widget;

/**
 * The items of a wheel.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
