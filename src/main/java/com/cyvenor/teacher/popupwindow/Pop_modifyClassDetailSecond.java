/*
 * Lets a teacher change the course they teach in one class. Only the course spinner is shown.
 * setData fills it and preselects the current course, and onSure sends the user id, class id and
 * chosen course id through TeacherAddEditClassClassAsync. Call setData before sure can be pressed,
 * because onSure reads mData.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.Spinner;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.SpinnerCourseAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.task.TeacherAddEditClassClassAsync;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

/**
 * A subject teacher changes the course it teaches in a class.
 */
public class Pop_modifyClassDetailSecond extends PopDetailDialog implements
		TeacherAddEditClassClassAsync.OnTeacherAddEditClassClassListener {
	private OnPop_modifyClassDetailSecondClickListener mListener;
	private SpinnerCourseAdapter mCourseAdapter;
	private Spinner mCourseSpinner;
	private ClassData mData;

	public interface OnPop_modifyClassDetailSecondClickListener {
		void OnPop_modifyClassDetailSecondClick(int type);
	}

	public Pop_modifyClassDetailSecond(FragmentManager manager, Context context,
			OnPop_modifyClassDetailSecondClickListener listener) {
		super(manager, context);
		mListener = listener;
		mCourseAdapter = new SpinnerCourseAdapter(context, manager);
		// Only the course spinner is made visible. The shared layout's grade spinner and name
		// field stay as the layout defines them.
		mCourseSpinner = spinner(R.id.spinner_kemu, mCourseAdapter);
	}

	public void setData(ClassData data, ArrayList<CourseData> courses) {
		mData = data;
		setTexts(data.getClassename(), "选择您任教的科目", "保存");
		mCourseAdapter.setDatasource(courses);
		// The last matching name wins. If none matches, the spinner stays on its first row, which
		// onSure would then send.
		for (int i = 0; i < mCourseAdapter.getCount(); i++) {
			if (mCourseAdapter.getItem(i).getCoursename().equals(data.getCoursename())) {
				mCourseSpinner.setSelection(i);
			}
		}
	}

	@Override
	protected void onSure() {
		// With no courses there is nothing to pick, so the check fails locally with code 1 instead
		// of reading an item that does not exist.
		if (mCourseAdapter.getCount() == 0) {
			finish(1, "科目加载失败");
			return;
		}
		new TeacherAddEditClassClassAsync(mManager, getContext(), this).execute(UnitUtils.getUserId(getContext()),
				mData.getClassid(), mCourseAdapter.getItem(mCourseSpinner.getSelectedItemPosition()).getCourseid());
	}

	@Override
	public void onTeacherAddEditClassClassComplete(int errorCode, String errorMsg) {
		// Only the code and message matter; 0 closes the dialog and the listener gets type 0.
		finish(errorCode, errorMsg);
	}

	@Override
	protected void onDone() {
		mListener.OnPop_modifyClassDetailSecondClick(0);
	}
}
