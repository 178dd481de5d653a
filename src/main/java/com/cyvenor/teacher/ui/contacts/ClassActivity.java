/*
 * Shows the current user's classes in a pull-to-refresh list, loaded in pages of twenty by
 * GetClassAsync with the user id and role from UnitUtils. search(true) asks for page 1 on start,
 * on pull-down and when the error panel is tapped. Pull-up asks for a page worked out from the
 * rows already shown. onGetClassSubComplete then replaces or extends the adapter and toggles the
 * error, no-data and loading panels. On an empty first load it points the user to
 * TeacherClassManagementActivitynow or UserAddClassActivity, depending on role. Tapping a row
 * opens ClassListActivity for that class id.
 */
package com.cyvenor.teacher.ui.contacts;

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
import com.cyvenor.teacher.adapter.ContactsClassAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级
 * 
 */
public class ClassActivity extends FragmentActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, GetClassAsync.OnGetClassSubListener {
	TextView mTitle_text;
	private LinearLayout linear_erro;
	private LinearLayout linear_noData;
	private LinearLayout linear_loading;
	PullToRefreshListView mListview;
	ContactsClassAdapter mAdapter;
	private String mLastPostID;
	/**
	 * Holds only the most recent non-empty page received, not the whole list shown.
	 */
	private List<ClassData> mMyClass = new ArrayList<ClassData>();
	/**
	 * True until a non-empty reply arrives. It decides whether an empty reply shows the role
	 * dialog or a toast, and whether a failure shows the error panel.
	 */
	private boolean isFirstLoding = true;
	/**
	 * Sent as the page size; the page arithmetic in onPullUpToRefresh assumes the same value of
	 * 20.
	 */
	String mPageSize ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_class);
		MasterApplication.getInstance().addActivity(this);
		mPageSize="20";
		initView();
	}
	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_class_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				search(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);

		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new ContactsClassAdapter(this);
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions include the refresh header at 0, so the adapter index is one less.
				ClassData myComposition = mAdapter.getItem(position - 1);			
				Intent intent=ClassListActivity.getIntent(ClassActivity.this,myComposition.getClassid());
	             startActivity(intent);
			}
		});
		search(true);

	}

	public void search(boolean isSearch) {
		// isSearch only resets the first-load state; the request always asks for page "1".
		if (isSearch) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new GetClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this),UnitUtils.getisTeacheroruser(this) ,"1",mPageSize,"1");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;

		}
	}

	// 下拉
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While any status panel shows, the gesture loads nothing but must still end the refresh
		// animation. After an empty first load the no-data panel stays visible, so later pulls
		// load nothing.
		if (!isGetData()) {
		search(true);
		} else {
			mListview.onRefreshComplete();
		}
	}

	// 上拉
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (!isGetData()) {
			int count = mAdapter.getCount();
			int page =0;
			// The next page is worked out from the rows shown: 40 rows gives 40/20+1 = 3, 25 rows
			// gives 25/20+2 = 3, and 0 rows gives page 1.
			if(count%20==0){
				page=(count/20)+1;
			}else{
				page=(count/20)+2;
			}
			new GetClassAsync(getSupportFragmentManager(), this, this)
			.execute(UnitUtils.getUserId(this),UnitUtils.getisTeacheroruser(this), page+"", mPageSize,"1");
		} else {
			mListview.onRefreshComplete();
		}
	}

	public boolean isGetData() {
		// True while any status panel is showing; pull gestures load nothing then.
		return linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onGetClassSubComplete(final int result, String errorinfo,
			ArrayList<ClassData> mClassData, String pageIndex) {
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mClassData != null) {

				// An empty first page tells a teacher (role "1") to manage classes or a user (role
				// "2") to join one, and confirming closes this screen; an empty later page only
				// shows a toast.
				if (mClassData.size() == 0) {

					if (isFirstLoding) {

						if(UnitUtils.getisTeacheroruser(this).equals("1")){
							
							 DialogUtils.showEnsure(this, getResources().getString(R.string.erro_teacher_noclass),new DialogInterface.OnClickListener() {
								 
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										Intent intent = new Intent(
												ClassActivity.this,
												TeacherClassManagementActivitynow.class);
										startActivity(intent);
										finish();
										
									}
								});
							
						}else if(UnitUtils.getisTeacheroruser(this).equals("2")){
							DialogUtils.showEnsure(this, getResources().getString(R.string.erro_user_noclass),new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(
													ClassActivity.this,
													UserAddClassActivity.class);
									startActivity(intent);
									finish();
									
								}
							});
							
						}
						
						
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// Page "1" replaces the adapter's list and later pages extend it; later empty
					// replies only show a toast.
					isFirstLoding = false;
					ClassData data = mClassData.get(mClassData.size() - 1);
					mLastPostID = data.getClassid();
					mMyClass = mClassData;

					if (pageIndex.equals("1")) {
						mAdapter.setDatasource(mClassData);
					} else {
						mAdapter.appendDatasource(mClassData);
					}

				}
			}

		} else {

			// The error panel, whose tap retries page 1, appears only before any data has loaded;
			// later failures show only the dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);

			}
			showError(errorinfo);
		}
		// Runs on every outcome, so the pull gesture always finishes.
		mListview.onRefreshComplete();
	}
	 
	 
	 void showError(String message){
		 DialogUtils.showEnsure(this, message, null);
	 }
}
