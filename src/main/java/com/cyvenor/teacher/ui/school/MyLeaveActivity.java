/*
 * Lists the current student's leave requests page by page, and a tap shows one in a popup. Each
 * refresh first checks a stored have-student flag. Without it, the empty panel and a
 * create-student prompt appear. With the flag but no student id, the parent's student list is
 * fetched, the first student is saved to shared preferences and the leave list follows; otherwise
 * page one of leaves is requested directly. The leave callback fills or appends rows and toggles
 * the error, empty and loading panels, which also gate the pull gestures. An EventBus event of
 * type 2 forces a reload.
 */
package com.cyvenor.teacher.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.MyLeaveAdapter;
import com.cyvenor.teacher.event.MyEvent;
import com.cyvenor.teacher.model.LeaveInfo;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.popupwindow.PopupWindow_LeaveDetail;
import com.cyvenor.teacher.task.GetLeaveByStudentAsync;
import com.cyvenor.teacher.task.GetLeaveByStudentAsync.OnGetLeaveByStudentSubListener;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync.OnGetParentStrudentsListListener;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的请假
 * */
public class MyLeaveActivity extends FragmentActivity implements
		OnClickListener, OnRefreshListener2<ListView>,OnGetLeaveByStudentSubListener, OnGetParentStrudentsListListener {
	private TextView mTitle_text;
	MyLeaveAdapter mAdapter;
	/**
	 * Set to "0" by each fresh refresh and to the last loaded item's class id; pull-up only checks
	 * it for null.
	 */
	private String mLastPostID;
	String mPageSize = "20";
	PullToRefreshListView mListview;
	PopupWindow_LeaveDetail mPopupWindow_LeaveDetail;
	/**
	 * True until a non-empty page arrives; decides whether an empty or failed reply shows a panel
	 * or only a toast or dialog.
	 */
	private boolean isFirstLoding = true;
	private LinearLayout linear_noData,linear_erro,linear_loading;
	ArrayList<LeaveInfo> mLeaveInfo = new ArrayList<LeaveInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_my_leave);
		MasterApplication.getInstance().addActivity(this);
		initView();
		try{
			// Registration lets onEventMainThread receive events, and onDestroy unregisters it.
			EventBus.getDefault().register(this);
		}catch(Exception e){
			
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_myleave_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mPopupWindow_LeaveDetail = new PopupWindow_LeaveDetail(this);
		linear_erro = (LinearLayout)findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error panel retries from the first page.
				refresh(true);
			}
		});
		linear_noData = (LinearLayout)findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout)findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView)findViewById(R.id.listview);
		mListview.setMode(Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are one ahead of the adapter, so position 1 shows the first leave.
				LeaveInfo mLeaveInfo = mAdapter.getItem(position-1);
				// The popup is shown first and then given the tapped leave's data.
				mPopupWindow_LeaveDetail.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
				mPopupWindow_LeaveDetail.setData(mLeaveInfo);
			}
		});
		mAdapter = new MyLeaveAdapter(this);
		mListview.setAdapter(mAdapter);
		refresh(true);
	}
	private void refresh(boolean isRefresh) {
		if (isRefresh) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		// Without the flag, the empty panel and prompt appear; with the flag but no id, the
		// student list is fetched first; otherwise leaves load directly.
		if(UnitUtils.getHaveStudent(this).equals("1")){
			if(MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))){
				// Tells the student-list callback to go on and request leaves.
				mType_student = 1;
				new GetParentStrudentsListAsync(
						getSupportFragmentManager(), this, this)
						.execute(new String[] { UnitUtils.getUserId(this),
								"1", "20" });
			}else{
				new GetLeaveByStudentAsync(getSupportFragmentManager(), this, this,
						!mListview.isRefreshing()).execute(new String[]{UnitUtils.getStudentId(this), "1", mPageSize});
			}
		}else{
			// With the empty panel visible, isGetData blocks both pull gestures, and this screen
			// stays open behind the prompt.
			linear_noData.setVisibility(View.VISIBLE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			noHaveStudent();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads only when no status panel is visible; otherwise it just ends the
		// refresh.
		if(!isGetData())
			refresh(true);
		else
			mListview.onRefreshComplete();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isGetData()){
			// Without a recorded last item, the pull-up falls back to a full reload.
			if (mLastPostID == null) {
				refresh(true);
			} else {
				// Next page from the row count: 20 rows, divisible by 20, asks for page 20 / 20 +
				// 1 = 2.
				int count = mAdapter.getCount();
				int pageIndex;
				if(count%20 == 0){
					pageIndex = (count/20+1);
				}else{
					pageIndex = (count/20+2);
				}

				new GetLeaveByStudentAsync(getSupportFragmentManager(), this, this,
						!mListview.isRefreshing()).execute(new String[]{UnitUtils.getStudentId(this), pageIndex+"", mPageSize});
			}
		}else{
			mListview.onRefreshComplete();
		}
	}
	public boolean isGetData(){
		if(linear_erro.getVisibility() == View.VISIBLE || 
				linear_noData.getVisibility() == View.VISIBLE ||
						linear_loading.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}
	@Override
	public void onGetLeaveByStudentComplete(int result, String errorinfo,
			ArrayList<LeaveInfo> mClassData, String PageIndex) {
		// Success hides all panels first, so the pull gestures work again.
		if(result==0){
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if(mClassData!=null){
				if(mClassData.size()==0){
					// An empty first page clears the list and shows the empty panel; an empty
					// later page only shows a toast and keeps the rows.
					if(isFirstLoding){
						mAdapter.setDatasource(mClassData);
						linear_noData.setVisibility(View.VISIBLE);
					}else
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
				}else{
					isFirstLoding = false;
					LeaveInfo data = mClassData.get(mClassData.size()-1);
					mLastPostID = data.getClassid();
					// Page "1" replaces the rows, and later pages append.
					if(PageIndex.equals("1"))
						mAdapter.setDatasource(mClassData);
					else
						mAdapter.appendDatasource(mClassData);
				}
			}
		}else{
			// A failure after rows exist leaves them and the panels unchanged and only shows the
			// error dialog.
			if(isFirstLoding){
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Every reply ends the pull animation; this screen has no progress dialog to close.
		if(this!=null && mListview!=null){
			mListview.onRefreshComplete();
		}
	}

	void showError(String str){
		DialogUtils.showEnsure(this, str, null);
	}
	
	/**
	 * Called on the main thread by EventBus. Type 2 puts the list into refreshing state and
	 * reloads the leaves, also while a status panel shows.
	 */
	public void onEventMainThread(MyEvent event) {         
		LogUtil.e("刷新、、、、、、、、、、、、、、、、、", event.getType()+"");
		switch (event.getType()) {
		case 2:
			mListview.setRefreshing(true);
			// setRefreshing only shows the header: load as a pull does
			refresh(true);
			break;

		default:
			break;
		}
	}

	/**
	 * First student from the last successful non-empty student-list reply.
	 */
	UserStudentsManagementData mTeacherManagementStudentsData = null;
	/**
	 * Selects the student-list callback's follow-up: 1 loads leaves, 2 opens the add-leave screen,
	 * and any other value does nothing.
	 */
	int mType_student = 0;
	@Override
	public void onGetParentStrudentsListComplete(int result, String errorinfo,
			ArrayList<UserStudentsManagementData> mClassData, String PageIndex) {
		if(result==0){
			if(mClassData!=null){
				// The first student becomes the saved current student; an empty list clears the
				// saved id and sets the flag to "0".
				if(mClassData.size()!=0){
					mTeacherManagementStudentsData = mClassData.get(0);
					SharedPreferUtils mSpUtils = new SharedPreferUtils(this);
					mSpUtils.setValue("havestudent", "1");
					mSpUtils.setValue("student_id", mTeacherManagementStudentsData.getUserid());
				}else{
					SharedPreferUtils mSpUtils = new SharedPreferUtils(this);
					mSpUtils.setValue("havestudent", "0");
					mSpUtils.setValue("student_id", "");
				}
			}
			// The follow-up runs only if a student id is now available; otherwise the
			// create-student prompt appears.
			if(!MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))){
				switch (mType_student) {
				case 1:
					if(!MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))){
						new GetLeaveByStudentAsync(getSupportFragmentManager(), this, this,
								!mListview.isRefreshing()).execute(new String[]{UnitUtils.getStudentId(this), "1", mPageSize});
					}
					break;
				case 2:
					Intent intent = new Intent(this,
							AddLeaveActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}else{
				noHaveStudent();
			}
		}else{
			// A failed student-list request only shows the error.
			showError(errorinfo);
		}
	}
	
	public void noHaveStudent(){
		// Unlike the homework screen's prompt, confirming this one opens the create-student screen
		// without finishing this activity.
		DialogUtils.showEnsure(MyLeaveActivity.this,
				getResources().getString(R.string.erro_user_nostudent),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent userstudent = new Intent(MyLeaveActivity.this,
								UserTiShiCreateStudentsActivity.class);
						startActivity(userstudent);
					}
				});
	}
}
