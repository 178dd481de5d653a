/*
 * Inherits its all-rows height from MyGridView and adds no behaviour of its own.
 */
package com.cyvenor.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that does not scroll: as tall as all its rows (the timetable).
 */
public class MyGridViewNoScroll extends MyGridView {

	public MyGridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
