/*
 * Shows the feed for the student's classes. On start it shows a progress dialog and loads the
 * user's classes with GetClassAsync, adds one radio button per class, and then loads the checked
 * class's entries with InfoListByStudentAsync. Choosing a class, pulling down, tapping the error
 * panel or a type-1 delete callback from the adapter all reload page 1 through searchDynmic(true).
 * Pulling up works out the next page from the adapter's item count. Both request types report back
 * to this activity, and isFirstLoding decides whether an empty or failed reply shows a status
 * panel or only a toast or dialog.
 */
package com.cyvenor.teacher.ui.school;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.ClassDynamicAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.InfoListByStudentAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyRadioGroup;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 类名： MyClassDynamicActivity.java
 *
 * 功能描述：我的班级动态
 *
 */
public class MyClassDynamicActivity extends FragmentActivity implements View.OnClickListener, GetClassAsync.OnGetClassSubListener, PullToRefreshBase.OnRefreshListener2<ListView>, InfoListByStudentAsync.OnInfoListByStudentSubListener, ClassDynamicAdapter.OnDynamicDeleteClickListener {
	/* APP ToolBar */
	private TextView mTitle_text;

	MyRadioGroup radioGroup_class;
	PullToRefreshListView mListview;
	ClassDynamicAdapter mAdapter;
	ProgressDialog mDialog = null;
	/**
	 * Id of the class whose feed is loaded. It stays empty until setData checks the first class,
	 * and the radio-group listener changes it after that.
	 */
	String classId = "";
	/**
	 * True until a reply brings at least one entry, and set back to true by searchDynmic(true).
	 * While true, an empty reply shows the no-data panel and a failure shows the error panel
	 * instead of only a toast or dialog.
	 */
	private boolean isFirstLoding = true;
	/*******************
	 * 关于提示信息
	 *****************/
	private LinearLayout linear_class, linear_erro, linear_loading, linear_noData;
	// 最后ID
	private String mLastPostID;
	// 每页多少个数据
	String mPageSize = "20";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_my_dynamic);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {

		// The dialog is shown before any request. closeDialog removes it after every feed reply, a
		// failed class load or an empty class list. searchClass dismisses it directly when no
		// student id is stored.
		mDialog = ProgressDialog.makeDialog("正在获取数据...");
		mDialog.show(getSupportFragmentManager(), "ProgressDialog");

		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText("班级动态");
		findViewById(R.id.back_iamge).setOnClickListener(MyClassDynamicActivity.this);
		linear_class = (LinearLayout) findViewById(R.id.linear_class);

		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchDynmic(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		radioGroup_class = (MyRadioGroup) findViewById(R.id.radioGroup_class);
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull-down, which reloads page 1 in onPullDownToRefresh, and pull-up, which
		// loads the next page in onPullUpToRefresh.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new ClassDynamicAdapter(getSupportFragmentManager(), this, this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its own header as position 0, so subtracting one
				// gives the adapter index of the tapped entry.
				Homework myComposition = mAdapter.getItem(position - 1);
				Intent intent = NotificationDetailActivity.getIntent(MyClassDynamicActivity.this, myComposition.getInfoid(), NotificationDetailActivity.dongtai);
				startActivity(intent);
			}
		});

		// Only the class list is requested here. The feed request waits until setData has picked a
		// class.
		searchClass();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void searchClass() {

		// When no student id is stored, no class request is sent. The dialog's button opens the
		// create-student screen and finishes this activity.
		if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
			DialogUtils.showEnsure(this, getResources().getString(R.string.erro_user_nostudent), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent userstudent = new Intent(MyClassDynamicActivity.this, UserTiShiCreateStudentsActivity.class);
					startActivity(userstudent);
					MyClassDynamicActivity.this.finish();
				}
			});
			mDialog.dismiss();
		} else {
			// The reply arrives in onGetClassSubComplete, which hands a non-empty list to setData.
			new GetClassAsync(getSupportFragmentManager(), this, this, false).execute(UnitUtils.getUserId(this), UnitUtils.getisTeacheroruser(this), "1",
					Constants.maxSize, "1");
		}
	}

	/**
	 * 搜索作业
	 */
	public void searchDynmic(boolean isSearch) {

		// A new search goes back to first-load state, so an empty reply for a newly chosen class
		// shows the no-data panel instead of the "no more data" toast.
		if (isSearch) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		// This always asks for page "1" with mPageSize entries for classId. The reply is handled
		// in onInfoListByStudentComplete.
		new InfoListByStudentAsync(getSupportFragmentManager(), this, this, false).execute(UnitUtils.getStudentId(this), "", "1", classId, "", "", "", "", "", "1", mPageSize);
	}

	public void setData(ArrayList<ClassData> mClassData) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mClassData.size() != 0) {
			for (int i = 0; i < mClassData.size(); i++) {
				ClassData myclass = mClassData.get(i);
				RadioButton rb = (RadioButton) inflater.inflate(R.layout.label_radiobutton_choose_class, null);

				rb.setTag(myclass);

				// The button's view id is the parsed class id, so a class id that isn't numeric
				// throws NumberFormatException. The selection listener uses this id to find the
				// button and read the ClassData tag.
				rb.setId(Integer.parseInt(myclass.getClassid()));
				rb.setText(myclass.getClassename());
				// The first class is checked before the listener is attached at the end of the
				// loop. Setting classId directly here keeps this check from starting a second
				// search.
				if (i == 0) {
					rb.setChecked(true);
					classId = myclass.getClassid();
				}
				radioGroup_class.addView(rb);
			}
			radioGroup_class.setOnCheckedChangeListener(onClassSelectListner);
		}
		// Loads the feed for the class chosen above.
		searchDynmic(true);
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
				// An empty class list hides the class bar and closes the dialog. Role "1" is sent
				// to teacher class management, role "2" to the add-class screen, and any other
				// role gets no dialog.
				if (mClassData.size() == 0) {

					linear_class.setVisibility(View.GONE);
					closeDialog();
					if (UnitUtils.getisTeacheroruser(this).equals("1")) {
						DialogUtils.showEnsure(this, getResources().getString(R.string.erro_teacher_noclass), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MyClassDynamicActivity.this, TeacherClassManagementActivitynow.class);
								startActivity(intent);
								MyClassDynamicActivity.this.finish();
							}
						});
					} else if (UnitUtils.getisTeacheroruser(this).equals("2")) {
						DialogUtils.showEnsure(this, getResources().getString(R.string.erro_user_noclass), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MyClassDynamicActivity.this, UserAddClassActivity.class);
								startActivity(intent);
								MyClassDynamicActivity.this.finish();
							}
						});
					}
				} else {
					linear_class.setVisibility(View.VISIBLE);
					setData(mClassData);
				}
			}
		} else {
			closeDialog();
			showError(errorinfo);
		}
	}

	void showError(String errorMessage) {
		DialogUtils.showEnsure(this, errorMessage, null);
	}

	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private RadioGroup.OnCheckedChangeListener onClassSelectListner = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Reads back the ClassData that setData stored as the button's tag.
			ClassData myclass = (ClassData) group.findViewById(checkedId).getTag();
			classId = myclass.getClassid();
			searchDynmic(true);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling only ends its refresh while the error, no-data or loading panel is visible.
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		// Reloads from page 1 for the current class.
		searchDynmic(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isGetData()) {
			mListview.onRefreshComplete();
			return;
		}
		// Page number from the item count, with 20 matching mPageSize. Example: 40 items divides
		// evenly, giving 40/20+1 = 3. Example: 35 items gives 35/20+2 = 3. Example: 20 items gives
		// page 2.
		int count = mAdapter.getCount();
		int pageIndex = 0;
		if (count % 20 == 0) {
			pageIndex = count / 20 + 1;
		} else {
			pageIndex = count / 20 + 2;
		}

		// This reply comes back with a page index other than "1", so onInfoListByStudentComplete
		// appends it to the list instead of replacing it.
		new InfoListByStudentAsync(getSupportFragmentManager(), this, this, !mListview.isRefreshing()).execute(UnitUtils.getStudentId(this), "", "1", classId, "", "", "", "", "", pageIndex + "", mPageSize);

	}

	public boolean isGetData() {
		// A visible error, no-data or loading panel means no list is on screen, so both pull
		// handlers only end the refresh.
		if (linear_erro.getVisibility() == View.VISIBLE || linear_noData.getVisibility() == View.VISIBLE || linear_loading.getVisibility() == View.VISIBLE)
			return true;
		return false;
	}

	@Override
	public void onInfoListByStudentComplete(int result, String errorinfo, ArrayList<Homework> mHomeWorkData, String PageIndex) {
		if (result == 0) {
			// On success all three status panels are hidden first, then one may be shown again
			// below.
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				// An empty reply clears the list and shows the no-data panel only on first load.
				// Later it leaves the list as it is and shows a toast.
				if (mHomeWorkData.size() == 0) {
					// 可能下一页就没有数据了
					if (isFirstLoding) {
						mAdapter.setDatasource(mHomeWorkData);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
					}
				} else {
					isFirstLoding = false;
					// Keeps the info id of the last entry received in mLastPostID.
					Homework data = mHomeWorkData.get(mHomeWorkData.size() - 1);
					mLastPostID = data.getInfoid();
					// Page "1" replaces the adapter's data. Any other page index is appended.
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(mHomeWorkData);
					} else {
						mAdapter.appendDatasource(mHomeWorkData);
					}

				}
			}
		} else {
			// Only a failure on first load swaps in the error panel, which reloads when tapped. A
			// failed page-up keeps the list and only shows the error dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);

		}
		// Ends the pull animation after success and after failure alike.
		if (this != null && mListview != null) {
			mListview.onRefreshComplete();
		}
		closeDialog();
	}

	@Override
	public void OnDynamicDeleteClick(int type, Object obj) {
		// Type 1 reloads the feed from page 1. Every other type is ignored.
		if (type == 1) {
			searchDynmic(true);
		}
	}
}
