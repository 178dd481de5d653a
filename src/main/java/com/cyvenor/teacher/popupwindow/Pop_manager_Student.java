/*
 * Shows one student of a class. On sure it asks RemoveStudentAndClassAssociateAsync to remove that
 * student from the class. setData must run before the user can press sure, because onSure reads
 * the stored row.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.task.RemoveStudentAndClassAssociateAsync;

/**
 * A student of the head teacher's class; the head teacher can remove it from the class.
 */
public class Pop_manager_Student extends PopDetailDialog implements
		RemoveStudentAndClassAssociateAsync.OnRemoveStudentAndClassAssociateAsyncListener {
	private OnPop_manager_StudentClickListener mListener;
	private TeacherManagementStudentsData mData;

	public interface OnPop_manager_StudentClickListener {
		void OnPop_manager_StudentClick(int type);
	}

	public Pop_manager_Student(FragmentManager manager, Context context, OnPop_manager_StudentClickListener listener) {
		super(manager, context);
		mListener = listener;
	}

	public void setData(TeacherManagementStudentsData data) {
		mData = data;
		// Sex "0" shows 男 and any other value shows 女. Removing the "T00:00:00" suffix leaves only
		// the date part of the birthday. The birthday must not be null, because replace is called
		// on it.
		setTexts(data.getStudentname(), ("0".equals(data.getStudentsex()) ? "男" : "女") + "  "
				+ data.getStudentbirthday().replace("T00:00:00", ""), "移出班级");
	}

	@Override
	protected void onSure() {
		// Arguments are sent as the student id, then the class id. The task shows its progress
		// dialog through mManager.
		new RemoveStudentAndClassAssociateAsync(mManager, getContext(), this).execute(mData.getStudentid(),
				mData.getClassid());
	}

	@Override
	public void onRemoveStudentAndClassAssociateComplete(int code, String info) {
		// Passes the task's code and message straight to finish, so code 0 closes this dialog and
		// the listener gets type 0.
		finish(code, info);
	}

	@Override
	protected void onDone() {
		mListener.OnPop_manager_StudentClick(0);
	}
}
