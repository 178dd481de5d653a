/*
 * Lists a student's linked parents by username through NameSpinnerAdapter, and getItem returns the
 * whole TeacherManagementStudentParentsData, so its userid, mobile and state can be read from the
 * pick.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;

public class SpinnerParentsAdapter extends NameSpinnerAdapter<TeacherManagementStudentParentsData> {

	public SpinnerParentsAdapter(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	protected String getName(TeacherManagementStudentParentsData item) {
		return item.getUsername();
	}
}
