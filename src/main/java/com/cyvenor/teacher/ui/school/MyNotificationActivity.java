/*
 * Shows a paged, pull-to-refresh list of notices for the current student and opens the detail
 * screen for a tapped row. search and the pull handlers start an InfoListByStudentAsync request,
 * and onInfoListByStudentComplete receives its result: rows replace the adapter's contents for
 * page "1" and are appended for later pages. The isFirstLoding flag is reset by search(true) and
 * cleared by the first non-empty page. It decides whether an empty or failed result shows a
 * full-screen overlay or only a toast or dialog. While any overlay is visible, isGetData makes
 * pulls end without loading.
 */
package com.cyvenor.teacher.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.NotificationAdapter;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.Notification;
import com.cyvenor.teacher.task.InfoListByStudentAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通知(界面)
 * 
 */
public class MyNotificationActivity extends FragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		InfoListByStudentAsync.OnInfoListByStudentSubListener {

	PullToRefreshListView mListview;
	private TextView mTitle_text;
	private LinearLayout linear_noData, linear_loading, linear_erro;

	private List<Notification> mNotification = new ArrayList<Notification>();
	String mPageSize = "20";
	private String mLastPostID;
	/**
	 * True until a page with rows arrives.
	 */
	private boolean isFirstLoding = true;
	NotificationAdapter mAdapter;

	String isread = "0", isfinish = "0";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_my_notification);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {

		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_mynotification_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);

		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);

		mAdapter = new NotificationAdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions from the list view run one ahead of adapter indices, so tap position 1
				// reads adapter item 0.
				Homework mItem = mAdapter.getItem(position - 1);

				// Opens the detail screen in notice mode with the row's info id.
				Intent intent = NotificationDetailActivity.getIntent(
						MyNotificationActivity.this, mItem.getInfoid(), NotificationDetailActivity.notifice);
				startActivity(intent);
			}
		});

		search(true);
	}

	public void search(boolean isSearch) {
		if (isSearch) {
			// A fresh search restarts from page one and lets empty or failed results show overlays
			// again.
			isFirstLoding = true;
			mLastPostID = "0";
		}

		// Without a stored student id no request is sent; confirming the dialog opens the student
		// binding screen and closes this one.
		if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
			DialogUtils.showEnsure(this, getResources().getString(
					R.string.erro_user_nostudent),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 绑定学生
							Intent userstudent = new Intent(
									MyNotificationActivity.this,
									UserTiShiCreateStudentsActivity.class);
							startActivity(userstudent);
							finish();
						}
					});
		} else {
			// Always asks for page "1" with mPageSize rows. The last flag is true unless a pull
			// gesture is in progress, and isfinish goes in the seventh argument.
			new InfoListByStudentAsync(getSupportFragmentManager(), this, this,
					!mListview.isRefreshing()).execute(UnitUtils
					.getStudentId(this), "", "2", "", "", "", isfinish, "", "",
					"1", mPageSize);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-down reloads from page one unless an overlay is showing, in which case the spinner
		// is just stopped.
		if (!isGetData()) {
			search(true);
		} else {
			mListview.onRefreshComplete();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (!isGetData()) {
			int mCount = mAdapter.getCount();

			int mPageIndex;

			// The next page number comes from the rows already shown at 20 per page: 40 rows give
			// 40/20+1 = 3, while 45 rows give 45/20+2 = 4.
			if (mCount % 20 == 0) {
				mPageIndex = mCount / 20 + 1;
			} else {
				mPageIndex = mCount / 20 + 2;
			}

			new InfoListByStudentAsync(getSupportFragmentManager(), this, this,
					!mListview.isRefreshing()).execute(UnitUtils
					.getStudentId(this), "", "2", "", "", "", isfinish, "", "",
					mPageIndex + "", mPageSize);

		} else {
			mListview.onRefreshComplete();
		}

	}

	/**
	 * This returns true while the error, no-data or loading overlay is visible, and pulls in
	 * either direction only end their refresh then. Only tapping the error view reloads.
	 */
	public boolean isGetData() {
		if (linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onInfoListByStudentComplete(int results, String errorinfo,
			ArrayList<Homework> mHomeWorkData, String PageIndex) {
		// results 0 means success. All overlays are hidden first, so at most the no-data overlay
		// chosen below stays visible.
		if (results == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				if (mHomeWorkData.size() == 0) {
					if (isFirstLoding) {
						// An empty first page still clears the adapter before the no-data overlay
						// covers it.
						mAdapter.setDatasource(mHomeWorkData);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					isFirstLoding = false;
					Homework notification = mHomeWorkData
							.get(mHomeWorkData.size() - 1);
					mLastPostID = notification.getInfoid();
					// Page "1" replaces the existing rows, so a pull-down refresh does not
					// duplicate them.
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(mHomeWorkData);
					} else {
						mAdapter.appendDatasource(mHomeWorkData);
					}
				}
			}
		} else {
			// A failure after rows have loaded leaves the list visible and only shows the error
			// dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}

		// Ends the pull spinner after every result, success or failure.
		if (this != null && mListview != null) {

			mListview.onRefreshComplete();
		}
	}

	void showError(String error) {
		DialogUtils.showEnsure(this, error, null);
	}

}
