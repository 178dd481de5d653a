/*
 * Supplies MemberListAdapter with a student's name, a sex label and a state label for each row,
 * and derives the tap type from the state.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;

/**
 * The students of a class: a waiting one opens the approval, a member its detail.
 */
public class TeacherManagementStudentsListAdapter extends MemberListAdapter<TeacherManagementStudentsData> {

	public TeacherManagementStudentsListAdapter(Context context, FragmentManager manager, OnTypeOnClickListener listener) {
		super(context, listener);
	}

	@Override
	protected String[] texts(TeacherManagementStudentsData item) {
		// Only studentsex "0" gives the first label, and anything else, null included, gives the
		// second.
		return new String[] { item.getStudentname(), "0".equals(item.getStudentsex()) ? "男" : "女",
				stateName(item.getState()) };
	}

	@Override
	protected int clickType(TeacherManagementStudentsData item) {
		// State "2" gives 1, state "1" gives 2 and every other state gives 0, so refused or
		// removed students ignore taps.
		return "2".equals(item.getState()) ? 1 : "1".equals(item.getState()) ? 2 : 0;
	}
}
