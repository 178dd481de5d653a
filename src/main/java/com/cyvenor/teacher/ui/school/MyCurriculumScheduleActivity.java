package com.cyvenor.teacher.ui.school;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.adapter.CurriculumGirdAdapter;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.model.ClassCourseData;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.PeronCourseData;
import com.cyvenor.teacher.task.CourseEditAsync;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetClassCourseAsync;
import com.cyvenor.teacher.task.GetCourseAsync;
import com.cyvenor.teacher.task.GetUserCourseAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyGridViewNoScroll;
import com.example.shiyunteacher.R;

import java.util.ArrayList;

/**
 * 课程表 of a teacher: its own timetable (the first entry) or a class's; a tap on a cell picks its
 * course, "保存" stores the timetable shown.
 */
public class MyCurriculumScheduleActivity extends FragmentActivity implements View.OnClickListener,
		GetClassAsync.OnGetClassSubListener, GetCourseAsync.OnGetCourseSubListener,
		GetUserCourseAsync.OnGetUserCourseSubListener, GetClassCourseAsync.OnGetClassCourseSubListener,
		CourseEditAsync.OnCourseEditListener {
	private SpinnerClassAdapter mClassAdapter;
	private Spinner mClassSpinner;
	private CurriculumGirdAdapter mAdapter;
	private ArrayList<ClassCourseData> mCells = new ArrayList<ClassCourseData>();
	private ArrayList<CourseData> mCourses = new ArrayList<CourseData>();
	private int mWidth;
	private int mHeight;
	/** The entry whose timetable is shown. */
	private int mShown = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_mycurriculum_schedule);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("课程表");
		TextView save = (TextView) findViewById(R.id.right_text);
		save.setText("保存");
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mWidth = UnitUtils.getScreenWidth(this) / CurriculumGirdAdapter.COLUMNS;
		mHeight = UnitUtils.dip2px(this, 48);
		mAdapter = new CurriculumGirdAdapter(this);
		MyGridViewNoScroll grid = (MyGridViewNoScroll) findViewById(R.id.grid_course_test);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int sort = position / CurriculumGirdAdapter.COLUMNS;
				int week = position % CurriculumGirdAdapter.COLUMNS;
				if (sort > 0 && week > 0) {
					chooseCourse(sort, week);
				}
			}
		});
		mClassSpinner = (Spinner) findViewById(R.id.spinner_class);
		mClassAdapter = new SpinnerClassAdapter(this, getSupportFragmentManager());
		mClassSpinner.setAdapter(mClassAdapter);
		mClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != mShown) {
					load(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		new GetCourseAsync(this, this).execute();
		new GetClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), "1", "1",
				Constants.maxSize, "1");
	}

	@Override
	public void onGetClassSubComplete(int result, String info, ArrayList<ClassData> data, String pageNo) {
		ArrayList<ClassData> entries = new ArrayList<ClassData>();
		entries.add(new ClassData("我的课程表"));
		if (result == 0) {
			entries.addAll(data);
		}
		mClassAdapter.setDatasource(entries);
		load(0);
	}

	/** Loads the timetable of an entry: 0 the teacher's own, else a class's. */
	private void load(int position) {
		mShown = position;
		if (position == 0) {
			new GetUserCourseAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), "1", "1", "56");
		} else {
			new GetClassCourseAsync(getSupportFragmentManager(), this, this).execute(
					mClassAdapter.getItem(position).getClassid(), "1", "1", "56");
		}
	}

	@Override
	public void onGetCourseSubComplete(int result, String errorinfo, ArrayList<CourseData> data) {
		if (result == 0) {
			mCourses = data;
		}
	}

	@Override
	public void onGetUserCourseSubComplete(int code, String info, ArrayList<PeronCourseData> data) {
		onGetClassCourseSubComplete(code, info, code == 0 ? new ArrayList<ClassCourseData>(data) : null);
	}

	@Override
	public void onGetClassCourseSubComplete(int result, String info, ArrayList<ClassCourseData> data) {
		if (result == 0) {
			mCells = data;
			mAdapter.setDatasource(mCells, mWidth, mHeight);
		} else {
			DialogUtils.showEnsure(this, info, null);
		}
	}

	private void chooseCourse(final int sort, final int week) {
		final String[] names = new String[mCourses.size() + 1];
		for (int i = 0; i < mCourses.size(); i++) {
			names[i] = mCourses.get(i).getCoursename();
		}
		names[mCourses.size()] = "无";
		new AlertDialog.Builder(this).setTitle("选择课程").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCells.remove(mAdapter.getCell(sort, week));
				if (which < mCourses.size()) {
					CourseData course = mCourses.get(which);
					mCells.add(new ClassCourseData(String.valueOf(sort), String.valueOf(week), course.getCourseid(),
							course.getCoursename()));
				}
				mAdapter.setDatasource(mCells, mWidth, mHeight);
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.right_text) {
			finish();
			return;
		}
		int position = mClassSpinner.getSelectedItemPosition();
		String[] params = new String[10];
		params[0] = position == 0 ? "user" : "class";
		params[1] = position == 0 ? UnitUtils.getUserId(this) : mClassAdapter.getItem(position).getClassid();
		for (int sort = 1; sort <= 8; sort++) {
			StringBuilder row = new StringBuilder();
			for (int week = 1; week <= 7; week++) {
				ClassCourseData cell = mAdapter.getCell(sort, week);
				row.append(week == 1 ? "" : ",").append(cell == null ? "" : cell.getCourseid());
			}
			params[sort + 1] = row.toString();
		}
		new CourseEditAsync(getSupportFragmentManager(), this, this).execute(params);
	}

	@Override
	public void onCourseEditComplete(int result, String errorinfo) {
		DialogUtils.showEnsure(this, errorinfo, null);
	}
}
