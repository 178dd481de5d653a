/*
 * Shows a class's notifications in a pull-to-refresh list, with optional start and end date
 * filters picked from a wheel dialog. onCreate reads the ClassData passed through getIntent.
 * initView wires the views and calls search(true), which fetches page 1 through InfoListAsync, and
 * pulling up requests the next page. onInfoListSubComplete replaces or appends rows and toggles
 * the error and empty panels, with isFirstLoding, reset by every fresh search, deciding whether an
 * empty or failed reply shows a panel or only a toast or dialog. Picked dates only reach requests
 * after the search button copies them into startTime and endTime.
 */
package com.cyvenor.teacher.ui.school;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.NotificationAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.Notification;
import com.cyvenor.teacher.task.InfoListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.NumericWheelAdapter;
import com.cyvenor.teacher.widget.OnWheelChangedListener;
import com.cyvenor.teacher.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 通知列表
 * */
public class NotificationListActivity extends FragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		InfoListAsync.OnInfoListSubListener {
	private List<Notification> mNotification=new ArrayList<Notification>();
	NotificationAdapter mAdapter;
	PullToRefreshListView mListview;
	private LinearLayout linear_erro, linear_loading, linear_noData;
	ClassData mClassdata;
	private TextView mTitle_text;
	private TextView text_time_start,text_time_end;
	/**
	 * Empty until the search button validates both text fields; every request, including later
	 * page loads, sends these stored values rather than whatever the text views currently show.
	 */
	String startTime="", endTime="";
	/**
	 * Sent as the page-size argument; the pull-up page arithmetic divides by a literal 20, so the
	 * two must change together.
	 */
	String mPageSize = "20";
	private String mLastPostID;
	/**
	 * True until a reply brings at least one row after a fresh search; while true, an empty reply
	 * shows the no-data panel and a failure shows the error panel instead of only a toast or
	 * dialog.
	 */
	private boolean isFirstLoding = true;
	
	

	/**
	 * The ClassData travels as a Serializable under "data" inside a nested bundle stored as the
	 * "bundle" extra, which is the exact path onCreate reads back.
	 */
	public static Intent getIntent(Context mContext,ClassData data) {
		Intent mIntent = new Intent(mContext, NotificationListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		mIntent.putExtra("bundle", bundle);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_notification_list);
	
		MasterApplication.getInstance().addActivity(this);
		// Fails if the activity was started without that nested bundle, so launch it through
		// getIntent.
		mClassdata=(ClassData) getIntent().getBundleExtra("bundle").getSerializable("data");
		this.initView();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_notificationlist_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		text_time_start = (TextView) findViewById(R.id.text_time_start);
		text_time_end = (TextView) findViewById(R.id.text_time_end);
		text_time_start.setOnClickListener(this);
		text_time_end.setOnClickListener(this);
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
		mListview.setOnRefreshListener(this);
		mAdapter = new NotificationAdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one because the pull-to-refresh list counts its header
				// as row 0: tapping the first notification gives position 1 and adapter item 0.
				Homework myComposition = mAdapter.getItem(position - 1);
				Intent intent = NotificationDetailActivity
						.getIntent(NotificationListActivity.this, myComposition.getInfoid(), NotificationDetailActivity.notifice);
				startActivity(intent);

			}
		});
		search(true);
	}

	/**
	 * With isSearch true the next reply is treated as a first load; the request always asks for
	 * page "1" with the stored date range, so its reply replaces the adapter contents. The last
	 * constructor argument is false when the call comes from a pull, since the list is already
	 * refreshing then.
	 */
	public void search(boolean isSearch) {	
		if (isSearch) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new InfoListAsync(getSupportFragmentManager(), this, this,
				!mListview.isRefreshing()).execute(UnitUtils.getUserId(this),"2",
				mClassdata.getClassid(),"","","", startTime, endTime, "1",
				mPageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.search:
			startTime=text_time_start.getText().toString().trim();
			endTime=text_time_end.getText().toString().trim();
			// Both dates must be picked before searching; otherwise a dialog asks for them and the
			// previous range stays in force.
			if(startTime.equals("")||endTime.equals("")){
				DialogUtils.showEnsure(this, "请选择正确的开始时间或结束时间", null);
			}else{
				// A true result from compare_date is treated as start later than end and blocks
				// the search.
				boolean isCorrect=UnitUtils.compare_date(startTime, endTime);
				if(isCorrect){
					DialogUtils.showEnsure(this, "开始时间不可以大于结束时间，请重新选择", null); 
				}else{
					search(true);
				}
			}
			
			break;
		case R.id.text_time_start:
			this.showDateTimePicker("start");
			break;
		case R.id.text_time_end:
			this.showDateTimePicker("end");
			break;
		}
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Any status panel showing (error, empty or loading) blocks pulls, which only end their
		// refresh; the error panel retries on tap, and the search button runs a new search.
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		search(true);
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		int count = mAdapter.getCount();
		// Derives the next page from rows already shown, assuming 20 per page: 40 rows give
		// 40/20+1 = 3, and 25 rows give 25/20+2 = 3.
		int pageIndex = count%20 == 0 ? count/20+1 : count / 20 + 2;
		new InfoListAsync(getSupportFragmentManager(), this, this,
				!mListview.isRefreshing()).execute(UnitUtils.getUserId(this),"2",
						mClassdata.getClassid(),"","","", startTime, endTime, pageIndex+"",
						mPageSize);
	}

	/**
	 * True when the error, empty or loading panel is visible; both pull handlers use it to refuse
	 * a fetch.
	 */
	public boolean isGetData() {

		if (linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;

	}
	//日期选择弹窗
	private static int START_YEAR = 1900, END_YEAR = 2030;
	private Dialog dialog;
	/**
	 * Opens a dialog of year, month and day wheels preset to today; type "start" or "end" picks
	 * which text view receives the chosen date, and any other value writes nothing.
	 */
	private void showDateTimePicker(final String type) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE); 
		calendar.get(Calendar.HOUR_OF_DAY);
		calendar.get(Calendar.MINUTE);
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		dialog = new Dialog(this);
		dialog.setTitle("请选择日期与时间");
		LayoutInflater inflater = (LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.picker_time_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// Wheel items are offsets from START_YEAR, so 2024 is item 124 and the chosen year is item
		// + 1900; the cyclic wheel wraps from 2030 back to 1900.
		wv_year.setCurrentItem(year - START_YEAR);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// Calendar.MONTH is zero-based like the wheel index: March is item 2, displayed as 3.
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// Day count for the current month: 31 for months in list_big, 30 for list_little,
		// otherwise February with the Gregorian leap rule, so 2000 gets 29 and 1900 gets 28.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener wheelListener_year  = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changing the year rebuilds the day wheel for the selected month; only
					// February depends on the year, e.g. going from 2024 to 2023 with February
					// selected shrinks it from 29 to 28 days.
					int year_num = newValue + START_YEAR;
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));    
						// After shrinking, a selected day past the new end falls back to the first
						// day: day 31 (item 30) in a 30-item wheel resets to day 1.
						if(wv_day.getCurrentItem() >= wv_day.getAdapter().getItemsCount()) 
		                	wv_day.setCurrentItem(0);
					} else {
						if ((year_num % 4 == 0 && year_num % 100 != 0)
								|| year_num % 400 == 0)
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						else
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						if(wv_day.getCurrentItem() >= wv_day.getAdapter().getItemsCount()) 
		                	wv_day.setCurrentItem(0);
					}
			}
		};

		OnWheelChangedListener wheelListener_month  = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Wheel index 0 is January, so month_num is the calendar month used to look up
					// the day count.
					int month_num = newValue + 1;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));     
						if(wv_day.getCurrentItem() >= wv_day.getAdapter().getItemsCount()) 
		                	wv_day.setCurrentItem(0);
					} else {
						// The year is the year wheel's current item plus START_YEAR, the same
						// offset used when presetting it.
						if (((wv_year.getCurrentItem()+START_YEAR) % 4 == 0 && (wv_year.getCurrentItem()+START_YEAR) % 100 != 0)
								|| (wv_year.getCurrentItem()+START_YEAR) % 400 == 0)
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						else
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));  
						if(wv_day.getCurrentItem() >= wv_day.getAdapter().getItemsCount()) 
		                	wv_day.setCurrentItem(0);
					}
			}
		};
				
		
		// 添加"年"监听
		wv_year.addChangingListener(wheelListener_year );
		
		// 添加"月"监听
		
		wv_month.addChangingListener(wheelListener_month );
	

		int textSize = 28;
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pads month and day to two digits, so year item 124, month item 2 and day item 4
				// yield "2024-03-05"; the search button later reads this text back as the date.
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				
				if(type.equals("start")){
					text_time_start.setText(
							(wv_year.getCurrentItem() + START_YEAR) + "-"
							+ decimal.format((wv_month.getCurrentItem() + 1))
							+ "-"
							+ decimal.format((wv_day.getCurrentItem() + 1)));
				}else if(type.equals("end")){
					text_time_end.setText(
							(wv_year.getCurrentItem() + START_YEAR) + "-"
									+ decimal.format((wv_month.getCurrentItem() + 1))
									+ "-"
									+ decimal.format((wv_day.getCurrentItem() + 1)));
				}
				
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();

	}
	/*
	 * 获取信息列表
	 */
	@Override
	public void onInfoListSubComplete(int result, String errorinfo,
			ArrayList<Homework> mHomeWorkData, String PageIndex) {

		// Result 0 is success: all panels are hidden first, then the no-data panel may be
		// re-shown; a null list on success changes nothing else.
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);

			if (mHomeWorkData != null) {
				// An empty page after a fresh search clears the adapter and shows the no-data
				// panel, which then blocks pulls until a new search; an empty later page only
				// toasts that there is no more.
				if (mHomeWorkData.size() == 0) {
					if (isFirstLoding) {
						mAdapter.setDatasource(mHomeWorkData);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any non-empty reply ends the first-load state, so later failures or empty
					// pages no longer replace the list with a panel.
					isFirstLoding = false;
					Homework data = mHomeWorkData
							.get(mHomeWorkData.size() - 1);
					mLastPostID = data.getInfoid();
					// Page "1" replaces the rows (new search or pull-down); any other page is
					// appended.
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(mHomeWorkData);
					} else {
						mAdapter.appendDatasource(mHomeWorkData);
					}
				}
			}
		} else {
			// A failed first load swaps in the error panel, whose tap reruns search(true); a
			// failed later page keeps the shown rows. Either way the error text appears in a
			// dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Ends the pull spinner on every reply so the list accepts gestures again.
		if (this != null && mListview != null)
			mListview.onRefreshComplete();

	}

	void showError(String message) {
		DialogUtils.showEnsure(this, message, null);
	}

}
