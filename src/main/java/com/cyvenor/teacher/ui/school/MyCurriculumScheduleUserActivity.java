/*
 * Shows a class timetable in a grid. GetClassAsync fills a spinner with the user's classes, and
 * each spinner selection requests that class's courses with GetClassCourseAsync and puts them in a
 * non-scrolling grid. The cell width and height are computed once in initView and passed in with
 * every data set. The progress dialog shown at start is closed when the class load fails or
 * returns no classes, and after every course reply. An empty class list sends the user to a class
 * management or add-class screen depending on role, and tapping the error panel repeats the course
 * request for the current class.
 */
package com.cyvenor.teacher.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.CurriculumGirdAdapter;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.model.ClassCourseData;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetClassCourseAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyGridViewNoScroll;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生课程列表
 */
public class MyCurriculumScheduleUserActivity extends FragmentActivity implements View.OnClickListener, GetClassAsync.OnGetClassSubListener, GetClassCourseAsync.OnGetClassCourseSubListener {

	/* APP ToolBar */
	private TextView mTitle_text;
	private Spinner spinner_class;
	MyGridViewNoScroll grid_course_test;

	private LinearLayout linear_erro, linear_loading, linear_noData;
	// 最后一条服务器的编号
	private String mLastPostID;
	/**
	 * Set to true by searchByClass and search(true), and cleared by a non-empty course reply. It
	 * decides whether an empty or failed reply shows a status panel or only a toast or dialog.
	 */
	private boolean isFirstLoding = true;

	private SpinnerClassAdapter mClassAdapter;
	CurriculumGirdAdapter mAdapter;
	/**
	 * The latest class list from onGetClassSubComplete, handed to the spinner adapter.
	 */
	private List<ClassData> mMyClass = new ArrayList<ClassData>();

	/**
	 * Class id of the selected spinner item. It stays empty until the first selection.
	 */
	private String classId = "";
	ArrayList<ClassCourseData> test = new ArrayList<ClassCourseData>();
	ProgressDialog mDialog = null;
	/**
	 * Grid cell height and width in pixels, computed in initView and passed with every
	 * setDatasource call.
	 */
	int hei = 0;
	int wid = 0;
	ClassCourseData mCourse = null;
	int pos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_mycurriculum_schedule_user);
		LogUtil.e("tracer-------", "学生学生-------------");
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_curriculumschedule_title);
		findViewById(R.id.back_iamge).setOnClickListener(MyCurriculumScheduleUserActivity.this);

		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		grid_course_test = (MyGridViewNoScroll) findViewById(R.id.grid_course_test);

		spinner_class = (Spinner) findViewById(R.id.spinner_class);
		mClassAdapter = new SpinnerClassAdapter(this, getSupportFragmentManager());
		spinner_class.setAdapter(mClassAdapter);
		spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				LogUtil.e("tracer----", "mClassAdapter.getCount()" + mClassAdapter.getCount());
				// Every selection takes the class id from the adapter item and reloads the course
				// grid. Setting the spinner to VISIBLE here and in onNothingSelected keeps it on
				// screen.
				classId = mClassAdapter.getItem(position).getClassid();
				LogUtil.e("tracer----", "classId" + classId);
				searchByClass();
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				LogUtil.e("tracer---onNothingSelected--------", "classId" + classId);
				parent.setVisibility(View.VISIBLE);

			}
		});

		mAdapter = new CurriculumGirdAdapter(this);

		grid_course_test.setAdapter(mAdapter);

		// Width is one eighth of the screen width, so a screen 1080 pixels wide gives 135. Height
		// is the screen height minus two fixed dip2px heights, the status bar and one pixel,
		// divided by 9 with integer division. Example: 1920 − 240 − 72 − 150 − 1 = 1457, and 1457
		// / 9 = 161.
		wid = UnitUtils.getScreenWidth(this) / 8;
		hei = (UnitUtils.getScreenHeight(this) - UnitUtils.dip2px(this, 80) - UnitUtils.getStatusBarHeight(this) - UnitUtils.dip2px(this, 50) - 1) / 9;

		mDialog = ProgressDialog.makeDialog("正在获取数据...");
		mDialog.show(getSupportFragmentManager(), "ProgressDialog");
		// The reply goes to onGetClassSubComplete. When it brings classes, the dialog stays open
		// until a course reply closes it.
		new GetClassAsync(getSupportFragmentManager(), this, this, false).execute(UnitUtils.getUserId(this), UnitUtils.getisTeacheroruser(this), "1", Constants.maxSize, "1");

	}

	public void searchByClass() {
		isFirstLoding = true;
		// A newly selected class counts as a first load, so an empty reply shows the no-data
		// panel.
		new GetClassCourseAsync(getSupportFragmentManager(), this, this).execute(classId, "1", "1", "56");
	}

	public void search(boolean isRefresh) {

		// With isRefresh false, isFirstLoding keeps its value, so an empty reply after a
		// successful load only shows the toast.
		if (isRefresh) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new GetClassCourseAsync(this, this).execute(classId, "1", "1", "56");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetClassSubComplete(int result, String errorinfo, ArrayList<ClassData> mClassData, String PageIndex) {
		if (result == 0) {
			if (mClassData != null) {
				// The list is kept even when empty. The spinner adapter only gets it in the
				// non-empty branch.
				mMyClass = mClassData;
				if (mClassData.size() == 0) {

					closeDialog();
					if (UnitUtils.getisTeacheroruser(this).equals("1")) {
						DialogUtils.showEnsure(this, getResources().getString(R.string.erro_teacher_noclass), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MyCurriculumScheduleUserActivity.this, TeacherClassManagementActivitynow.class);
								startActivity(intent);
								MyCurriculumScheduleUserActivity.this.finish();
							}
						});
					} else if (UnitUtils.getisTeacheroruser(this).equals("2")) {
						DialogUtils.showEnsure(this, getResources().getString(R.string.erro_user_noclass), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MyCurriculumScheduleUserActivity.this, UserAddClassActivity.class);
								startActivity(intent);
								MyCurriculumScheduleUserActivity.this.finish();
							}
						});
					}

				} else {
					// Records the last class's id and fills the spinner. A selection then starts
					// the course request.
					ClassData data = mClassData.get(mClassData.size() - 1);
					mLastPostID = data.getClassid();
					mClassAdapter.setDatasource(mMyClass);
				}
			}
		} else {
			closeDialog();
			showError(errorinfo);
		}
	}

	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	void showError(String errorMessage) {
		DialogUtils.showEnsure(this, errorMessage, null);
	}

	@Override
	public void onGetClassCourseSubComplete(int result, String errorinfo, ArrayList<ClassCourseData> mClassData) {
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mClassData != null) {
				LogUtil.e("-----------", "*4444444****" + mClassData.size());
				// An empty reply for a newly chosen class clears the grid and shows the panel. A
				// later empty reply keeps the grid and only shows the toast.
				if (mClassData.size() == 0) {
					if (isFirstLoding) {
						mAdapter.setDatasource(mClassData, wid, hei);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();

					}
				} else {
					isFirstLoding = false;
					// Each non-empty reply replaces the whole grid. Nothing is appended.
					mAdapter.setDatasource(mClassData, wid, hei);
				}
			}
		} else {
			// Only a failure on first load shows the error panel, which retries when tapped. A
			// later failure only shows the error dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Runs after every course reply, whether it succeeded or failed.
		closeDialog();
	}
}
