/*
 * Edits a class's name, course and grade. The constructor wires up the course and grade spinners
 * and shows the name field. setData fills them from the current ClassData and the supplied lists,
 * and onSure sends everything through TeacherCreateOrModifyClassAsync. setData must run before
 * sure is pressed, because onSure reads mData and both adapters.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.SpinnerCourseAdapter;
import com.cyvenor.teacher.adapter.SpinnerGradeAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.task.TeacherCreateOrModifyClassAsync;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

/**
 * The head teacher edits a class: its name, course and grade.
 */
public class Pop_modifyClassDetail extends PopDetailDialog implements
		TeacherCreateOrModifyClassAsync.OnTeacherCreateOrModifyClassListener {
	private OnPop_modifyClassDetailClickListener mListener;
	private SpinnerCourseAdapter mCourseAdapter;
	private SpinnerGradeAdapter mGradeAdapter;
	private Spinner mCourseSpinner;
	private Spinner mGradeSpinner;
	private ClassData mData;

	public interface OnPop_modifyClassDetailClickListener {
		void OnPop_modifyClassDetailClick(int type);
	}

	public Pop_modifyClassDetail(FragmentManager manager, Context context, OnPop_modifyClassDetailClickListener listener) {
		super(manager, context);
		mListener = listener;
		mCourseAdapter = new SpinnerCourseAdapter(context, manager);
		mGradeAdapter = new SpinnerGradeAdapter(context, manager);
		// Both spinners come from the shared layout and are made visible by spinner(). The name
		// field is shown here because the shared layout is used by other dialogs too.
		mCourseSpinner = spinner(R.id.spinner_kemu, mCourseAdapter);
		mGradeSpinner = spinner(R.id.spinner_type, mGradeAdapter);
		findViewById(R.id.edit_class_name).setVisibility(android.view.View.VISIBLE);
	}

	public void setData(ClassData data, ArrayList<CourseData> courses, ArrayList<GraderData> grades) {
		mData = data;
		setTexts("编辑班级", "选择科目和年级", "保存");
		((EditText) findViewById(R.id.edit_class_name)).setText(data.getClassename());
		mCourseAdapter.setDatasource(courses);
		mGradeAdapter.setDatasource(grades);
		// Selects the course whose name equals the class's current course. If there are
		// duplicates, the last match wins. If nothing matches, the spinner stays on its first row,
		// and that row is what gets sent.
		for (int i = 0; i < mCourseAdapter.getCount(); i++) {
			if (mCourseAdapter.getItem(i).getCoursename().equals(data.getCoursename())) {
				mCourseSpinner.setSelection(i);
			}
		}
		// The grade is matched by name in the same way. equals is exact, so any difference in
		// spacing leaves the default row selected.
		for (int i = 0; i < mGradeAdapter.getCount(); i++) {
			if (mGradeAdapter.getItem(i).getGradersname().equals(data.getGradername())) {
				mGradeSpinner.setSelection(i);
			}
		}
	}

	@Override
	protected void onSure() {
		// With an empty list, getItem on the selected position would fail. So the check reports
		// code 1 locally, and finish shows the message and keeps the dialog open.
		if (mCourseAdapter.getCount() == 0 || mGradeAdapter.getCount() == 0) {
			finish(1, "科目或年级加载失败");
			return;
		}
		// Sends, in order: user id, an empty string, class id, trimmed class name, selected course
		// id and selected grade id. A blank name goes out as an empty string, since nothing is
		// checked here.
		new TeacherCreateOrModifyClassAsync(mManager, getContext(), this).execute(UnitUtils.getUserId(getContext()), "",
				mData.getClassid(), ((EditText) findViewById(R.id.edit_class_name)).getText().toString().trim(),
				mCourseAdapter.getItem(mCourseSpinner.getSelectedItemPosition()).getCourseid(),
				mGradeAdapter.getItem(mGradeSpinner.getSelectedItemPosition()).getGradersid());
	}

	@Override
	public void onTeacherCreateOrModifyClassComplete(int errorCode, String errorMsg, ClassData data) {
		// The returned ClassData is not used. Only the code and message decide whether the dialog
		// closes.
		finish(errorCode, errorMsg);
	}

	@Override
	protected void onDone() {
		mListener.OnPop_modifyClassDetailClick(0);
	}
}
