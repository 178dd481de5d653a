/*
 * A plain RadioGroup: it only forwards the layout constructor and adds no behaviour.
 */
package com.cyvenor.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The row of class buttons above a class's dynamics.
 */
public class MyRadioGroup extends RadioGroup {

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
