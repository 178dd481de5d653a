/*
 * Shows a student's homework list for one chosen class, filtered by a finished or unfinished
 * status. Startup opens a progress dialog and fills the status spinner. If a student id is stored,
 * it then requests the user's classes, and the class callback fills the class spinner. Each
 * spinner selection stores its filter and requests page one of homework. The homework callback
 * replaces or appends rows, toggles the error, empty and loading panels and closes the dialog.
 * Those panels also gate the pull gestures, and isFirstLoding decides whether an empty or failed
 * reply shows a panel or only a toast or error dialog.
 */
package com.cyvenor.teacher.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.adapter.HomeworkAdapter;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.adapter.SpinnerHomeWorkTypeAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.IsFinishData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetClassAsync.OnGetClassSubListener;
import com.cyvenor.teacher.task.InfoListByStudentAsync;
import com.cyvenor.teacher.task.InfoListByStudentAsync.OnInfoListByStudentSubListener;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.CircleImageView;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程作业  我的课程作业信息
 * */
public class MyHomeworkActivity extends FragmentActivity implements
		OnClickListener, OnRefreshListener2<ListView>, OnGetClassSubListener,
		OnInfoListByStudentSubListener {
	private TextView mTitle_text;
	HomeworkAdapter mAdapter;
	private List<Homework> mHomework = new ArrayList<Homework>();
	ArrayList<IsFinishData> mData = new ArrayList<IsFinishData>();
	/**
	 * True until a non-empty homework page arrives; while true, an empty reply shows the empty
	 * panel and a failed reply shows the error panel.
	 */
	private boolean isFirstLoding = true;
	/**
	 * Page size sent with each request; the pull-up page arithmetic divides by the same 20.
	 */
	String mPageSize = "20";
	PullToRefreshListView mListview;
	private LinearLayout linear_noData, linear_erro, linear_loading;
	private String mLastPostID;
	private Spinner spinner_class,spinner_type;// 选课程
	private SpinnerClassAdapter mClassAdapter;
	private SpinnerHomeWorkTypeAdapter mLeaveTypeAdapter;// 作业类型
	private List<ClassData> mMyClass = new ArrayList<ClassData>();
	ProgressDialog mDialog = null;
	/**
	 * Class filter taken from the class spinner; while it is empty, searchData sends no request.
	 */
	private String classId = "";
	/**
	 * Status filter taken from the status spinner, "0" or "1" from the two entries search builds;
	 * empty until a status is selected.
	 */
	private String isFinish = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_my_homework);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// The dialog is closed by the callback that ends the startup chain, or by search when no
		// student id exists.
		mDialog = ProgressDialog.makeDialog("正在获取数据...");
		mDialog.show(getSupportFragmentManager(), "ProgressDialog");
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_myhomework_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		spinner_class = (Spinner) findViewById(R.id.spinner_class);
		mClassAdapter = new SpinnerClassAdapter(this, getSupportFragmentManager());
		spinner_class.setAdapter(mClassAdapter);
		spinner_class.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Changing the class starts over from page one with the current status filter.
				classId = mClassAdapter.getItem(arg2).getClassid();
				searchData(true);
				arg0.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		mLeaveTypeAdapter = new SpinnerHomeWorkTypeAdapter(this, getSupportFragmentManager());
		spinner_type.setAdapter(mLeaveTypeAdapter);
		spinner_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Changing the status likewise reloads page one, keeping the current class.
				isFinish = mLeaveTypeAdapter.getItem(arg2).getIsFinish();
				searchData(true);
				arg0.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
		CircleImageView user_image = (CircleImageView) findViewById(R.id.user_image);
		DisplayImageOptions options = UnitUtils.imageSet(
				R.drawable.em_empty_photo, R.drawable.em_empty_photo,
				R.drawable.em_empty_photo);

		ImageLoader.getInstance().displayImage(UnitUtils.getUserLogo(this),
				user_image, options);
		TextView user_number = (TextView) findViewById(R.id.user_number);
		user_number.setText("学号：" + UnitUtils.getUserId(this));
		TextView user_nickName = (TextView) findViewById(R.id.user_nickName);
		user_nickName.setText(UnitUtils.getUserName(this));
		findViewById(R.id.text_history).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error panel retries from page one.
				searchData(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down, which reloads page one, and pull-up, which requests the next
		// page.
		mListview.setMode(Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new HomeworkAdapter(getSupportFragmentManager(), this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here are one ahead of the adapter, so position 1 opens the first
				// homework item.
				Homework myComposition = mAdapter.getItem(position - 1);
				Intent intent = NotificationDetailActivity.getIntent(
						MyHomeworkActivity.this, myComposition.getInfoid(), NotificationDetailActivity.zuoye);
				startActivity(intent);
			}
		});
		// Startup continues in search, which leads to the class request.
		search(true);
	}

	public void search(boolean isSearch) {
		// The status entries are rebuilt from scratch, so repeated calls do not duplicate them.
		mData.clear();
		mData.add(new IsFinishData("0", "未完成"));
		mData.add(new IsFinishData("1", "已完成"));
		mLeaveTypeAdapter.setDatasource(mData);
		// Without a stored student id no request is made; the prompt's button opens the
		// create-student screen and closes this one.
		if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
			DialogUtils.showEnsure(MyHomeworkActivity.this, getResources()
					.getString(R.string.erro_user_nostudent),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent userstudent = new Intent(
									MyHomeworkActivity.this,
									UserTiShiCreateStudentsActivity.class);
							startActivity(userstudent);
							finish();
						}
					});
			mDialog.dismiss();
		} else {
			// The reply arrives in onGetClassSubComplete, which fills the class spinner.
			new GetClassAsync(getSupportFragmentManager(), this, this, false)
					.execute(new String[] { UnitUtils.getUserId(this),
							UnitUtils.getisTeacheroruser(this), "1",
							Constants.maxSize, "1" });
		}
	}
	/**
	 * 获取课程作业信息
	 * */
	public void searchData(boolean isSearch) {
		// A fresh search resets first-load state, so an empty or failed reply shows a panel again.
		if (isSearch) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		if (!MyTextUtils.isNullorEmpty(classId)) {
			// Always requests page "1", so the callback replaces the rows; the last constructor
			// argument is true unless the list is in a pull gesture.
			new InfoListByStudentAsync(getSupportFragmentManager(), this, this,
					!mListview.isRefreshing()).execute(new String[] {
					UnitUtils.getStudentId(this), "", "3", classId, "", "",
					isFinish, "", "", "1", mPageSize });
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.text_history:
			Intent intent = new Intent(MyHomeworkActivity.this,HistoryHomeworkActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 下拉刷新
	 * 作业
	 * */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads only when no status panel is visible; otherwise it just ends the
		// refresh animation.
		if (!isGetData())
			searchData(true);
		else
			mListview.onRefreshComplete();
	}
	/**
	 * 上拉刷新
	 * 作业
	 * */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isGetData()) {

			// Next page from the rows already shown: with 40 rows, 40 % 20 == 0, so page 40 / 20 +
			// 1 = 3 is requested.
			int count = mAdapter.getCount();
			int pageIndex;
			if (count % 20 == 0) {
				pageIndex = (count / 20 + 1);
			} else {
				pageIndex = (count / 20 + 2);
			}

			// Same request as searchData except the page index; since that index is not "1", the
			// callback appends the rows.
			new InfoListByStudentAsync(getSupportFragmentManager(), this, this,
					!mListview.isRefreshing()).execute(new String[] {
					UnitUtils.getStudentId(this), "", "3", classId, "", "",
					isFinish, "", "", pageIndex + "", mPageSize });
		} else {
			mListview.onRefreshComplete();
		}
	}

	/**
	 * Returns true while the error, empty or loading panel is visible. Both pull gestures load
	 * nothing, and only end their refresh, until a successful load hides those panels.
	 */
	public boolean isGetData() {
		if (linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}
	/**
	 * 获取课程信息的回调
	 * */
	@Override
	public void onGetClassSubComplete(int result, String errorinfo,
			ArrayList<ClassData> mClassData, String PageIndex) {
		// Result 0 means success. On success with classes, the progress dialog stays open until
		// the homework callback closes it. Without classes no homework request follows, so it
		// closes here.
		if (result == 0) {
			// A null list on success only closes the dialog, and the spinner keeps its contents.
			if (mClassData != null) {
				if (mClassData.size() == 0) {
					mDialog.dismiss();
						// An empty class list blocks this screen: the prompt opens the add-class
						// screen and finishes this one.
						DialogUtils.showEnsure(MyHomeworkActivity.this, getResources()
								.getString(R.string.erro_user_noclass),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(
												MyHomeworkActivity.this,
												UserAddClassActivity.class);
										startActivity(intent);
										finish();
									}
								});
				} else {
					ClassData data = mClassData.get(mClassData.size() - 1);
					mLastPostID = data.getClassid();
					mMyClass = mClassData;
					// The homework request starts from the class spinner's selection listener, not
					// from this callback.
					mClassAdapter.setDatasource(mClassData);
				}
			} else {
				mDialog.dismiss();
			}
		} else {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// On failure a single placeholder entry replaces the class choices, and an error
			// dialog shows the message.
			List<ClassData> erroList = new ArrayList<ClassData>();
			erroList.add(new ClassData("无数据"));
			mClassAdapter.setDatasource(erroList);
			showError(errorinfo);
		}
	}

	void showError(String str) {
		DialogUtils.showEnsure(this, str, null);
	}
	/**
	 * 获取作业列表的回调
	 * */
	@Override
	public void onInfoListByStudentComplete(int result, String errorinfo,
			ArrayList<Homework> mHomeWorkData, String PageIndex) {
		if (result == 0) {
			// Success hides every panel first, which reopens the pull gestures gated by isGetData.
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				if (mHomeWorkData.size() == 0) {
					// An empty first page clears the list and shows the empty panel; an empty
					// later page only shows a toast and keeps the existing rows.
					if (isFirstLoding) {
						mAdapter.setDatasource(mHomeWorkData);
						linear_noData.setVisibility(View.VISIBLE);
					} else
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT)
								.show();
				} else {
					isFirstLoding = false;
					Homework data = mHomeWorkData.get(mHomeWorkData.size() - 1);
					mLastPostID = data.getInfoid();
					// Page "1" replaces the rows and any other page appends, so a reload from page
					// one does not stack rows.
					if (PageIndex.equals("1"))
						mAdapter.setDatasource(mHomeWorkData);
					else
						mAdapter.appendDatasource(mHomeWorkData);
				}
			}
		} else {
			// A failure after rows exist keeps them and only shows the error dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Every reply, success or failure, ends the pull animation and closes the progress dialog.
		if (this != null && mListview != null) {
			mListview.onRefreshComplete();
		}
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
