/*
 * Lists classes by classename in a spinner through NameSpinnerAdapter, and getItem returns the
 * whole ClassData, so its classid can be read after a pick.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.ClassData;

public class SpinnerClassAdapter extends NameSpinnerAdapter<ClassData> {

	public SpinnerClassAdapter(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	protected String getName(ClassData item) {
		return item.getClassename();
	}
}
