/*
 * Supplies MemberListAdapter with a teacher's name, role with course and state label for each row.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherManagementTeacherData;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;

/**
 * The teachers of a class: a waiting one opens the approval, another subject teacher its detail.
 */
public class TeacherManagementTeahcerListAdapter extends MemberListAdapter<TeacherManagementTeacherData> {

	public TeacherManagementTeahcerListAdapter(Context context, FragmentManager manager, OnTypeOnClickListener listener) {
		super(context, listener);
	}

	@Override
	protected String[] texts(TeacherManagementTeacherData item) {
		// Type "1" marks the head teacher, and any other type is shown as a subject teacher.
		return new String[] { item.getUsername(), ("1".equals(item.getType()) ? "班主任 " : "任课老师 ") + item.getCoursename(),
				stateName(item.getState()) };
	}

	@Override
	protected int clickType(TeacherManagementTeacherData item) {
		if ("2".equals(item.getState())) {
			return 1;
		}
		// Example: state "1" with type "1" gives 0, so a head teacher row does nothing on a tap.
		// State "1" with type "2" gives 2, and refused or removed rows give 0.
		return "1".equals(item.getState()) && !"1".equals(item.getType()) ? 2 : 0;
	}
}
