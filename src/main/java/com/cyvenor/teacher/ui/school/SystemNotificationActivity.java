/*
 * Lists system messages in a pull-to-refresh list that can be pulled in both directions. initView
 * sets up the views and calls refresh(true), which asks NotificationListAsync for page 1; pulling
 * up requests the next page. onNotificationListSubComplete replaces or appends rows and switches
 * the error and no-data panels, with isFirstLoding, reset by each refresh, deciding whether an
 * empty or failed reply shows a panel. Tapping a row opens a detail screen for type "8" or a web
 * page for type "9".
 */
package com.cyvenor.teacher.ui.school;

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
import com.cyvenor.teacher.adapter.SystemNotificationAdapter;
import com.cyvenor.teacher.model.CallListData;
import com.cyvenor.teacher.model.SystemNotificeidDATA;
import com.cyvenor.teacher.task.NotificationListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.DialogUtils;

import java.util.ArrayList;

/**
 * 系统消息
 * */
public class SystemNotificationActivity extends FragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		NotificationListAsync.OnNotificationListSubListener {
	SystemNotificationAdapter mAdapter;
	PullToRefreshListView mListview;
	private LinearLayout linear_erro, linear_loading, linear_noData;
	private TextView mTitle_text;
	String mPageSize = "20";
	private String mLastPostID;
	private boolean isFirstLoding = true;
	ArrayList<CallListData> mCallData = new ArrayList<CallListData>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_system_notification);

		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText("系统消息");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);

		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down refresh and pull-up paging, which drive the two
		// OnRefreshListener2 callbacks below.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new SystemNotificationAdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is offset by one for the list's header row; rows whose type is neither
				// "8" nor "9" do nothing when tapped.
				SystemNotificeidDATA myComposition = mAdapter.getItem(position - 1);					
				if(myComposition.getType().equals("8")){
					Intent intent = SystemNotificationDeatail.getIntent(
							SystemNotificationActivity.this,myComposition.getNoticeid());
					startActivity(intent);
				}else if(myComposition.getType().equals("9")){
					Intent intent = WebViewActivity.getIntent(SystemNotificationActivity.this, myComposition.getUrl(),"");
					startActivity(intent);
				}

			}
		});
		refresh(true);
	}

	/**
	 * isRefresh true marks the next reply as a first load; the request always asks for page "1",
	 * so its reply replaces the list.
	 */
	private void refresh(boolean isRefresh) {

		if (isRefresh) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new NotificationListAsync(getSupportFragmentManager(), this, this)
				.execute("1", mPageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		}
	}

	void showError(String message) {
		DialogUtils.showEnsure(this, message, null);
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulls only end their refresh while any status panel is showing; the error panel
		// retries on tap.
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		refresh(true);
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging is refused while any status panel is up, just as for a pull-down.
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		int count = mAdapter.getCount();
		// Next page from the shown rows at 20 per page, matching mPageSize: 20 rows give page 2,
		// and 45 rows give 45/20+2 = 4.
		int pageIndex = count%20 == 0 ? count/20+1 : count / 20 + 2;
		new NotificationListAsync(getSupportFragmentManager(), this, this)
		.execute(pageIndex+"",mPageSize);
	}

	/**
	 * True while the error, empty or loading panel is visible; both pull handlers refuse to fetch
	 * then.
	 */
	public boolean isGetData() {

		if (linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;

	}

	//系统消息
	@Override
	public void onNotificationListSubComplete(int result, String errorinfo,
			ArrayList<SystemNotificeidDATA> mHomeWorkData, String PageIndex) {
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				// An empty first page clears the adapter and shows the no-data panel, blocking
				// further pulls; an empty later page just shows a toast.
				if (mHomeWorkData.size() == 0) {
					if (isFirstLoding) {
						mAdapter.setDatasource(mHomeWorkData);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any non-empty reply ends the first-load state; then page "1" replaces the
					// rows and other pages append.
					isFirstLoding = false;
					SystemNotificeidDATA data = mHomeWorkData
							.get(mHomeWorkData.size() - 1);
					mLastPostID = data.getNoticeid();
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(mHomeWorkData);
					} else {
						mAdapter.appendDatasource(mHomeWorkData);
					}
				}
			}
		} else {
			// Only a failed first load shows the error panel, which retries with refresh(true) on
			// tap; the message dialog appears for every failure.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Stops the pull spinner after every reply, successful or not.
		if (this != null && mListview != null)
			mListview.onRefreshComplete();

	}
}
