/*
 * Shows a teacher of a class with their mobile and course. On sure it runs TeacherMoveTeacherAsync
 * to hand the class over to that teacher. setData must come first, because onSure reads the stored
 * row.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherManagementTeacherData;
import com.cyvenor.teacher.task.TeacherMoveTeacherAsync;
import com.cyvenor.teacher.utils.UnitUtils;

/**
 * A subject teacher of the head teacher's class; the head teacher can hand the class to it.
 */
public class Pop_manager_teacher extends PopDetailDialog implements TeacherMoveTeacherAsync.OnGetTeacherMoveTeacherListener {
	private OnPop_manager_teacherClickListener mListener;
	private TeacherManagementTeacherData mData;

	public interface OnPop_manager_teacherClickListener {
		void OnPop_manager_teacherClick(int type);
	}

	public Pop_manager_teacher(FragmentManager manager, Context context, OnPop_manager_teacherClickListener listener) {
		super(manager, context);
		mListener = listener;
	}

	public void setData(TeacherManagementTeacherData data) {
		mData = data;
		// The content has two lines, mobile and then course. Because of string concatenation, a
		// null value appears as the text null.
		setTexts(data.getUsername(), "手机号：" + data.getMobile() + "\n任教科目：" + data.getCoursename(), "移交班级");
	}

	@Override
	protected void onSure() {
		// Argument order is the class id, the current id from UnitUtils.getUserId, then the
		// receiving teacher's user id.
		new TeacherMoveTeacherAsync(mManager, getContext(), this).execute(mData.getClassid(),
				UnitUtils.getUserId(getContext()), mData.getUserid());
	}

	@Override
	public void onGetTeacherMoveTeacherComplete(int errorCode, String errorMsg) {
		// The task's result goes straight to finish: 0 closes and notifies, anything else shows
		// errorMsg.
		finish(errorCode, errorMsg);
	}

	@Override
	protected void onDone() {
		mListener.OnPop_manager_teacherClick(0);
	}
}
