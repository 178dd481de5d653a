/*
 * Lists CourseData items by coursename through NameSpinnerAdapter, and getItem returns the whole
 * item, so the selected courseid can be read from it.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.CourseData;

public class SpinnerCourseAdapter extends NameSpinnerAdapter<CourseData> {

	public SpinnerCourseAdapter(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	protected String getName(CourseData item) {
		return item.getCoursename();
	}
}
