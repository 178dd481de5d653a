/*
 * Lists requests from teachers and students to join a class and lets the user approve or reject
 * each one. A pull-to-refresh list working in both directions drives paging through
 * GetTeacherStuApplayForListAsync. Its callback either replaces the adapter's data (page 1) or
 * appends to it, and toggles the error, empty and loading panels. The adapter reports type 1
 * events through OnTypeOnClickComplete, which opens an audit dialog; the dialog's answer starts
 * the teacher or student accept task depending on the record type. A successful accept reloads the
 * list from page 1, and isFirstLoding and mLastPostID carry paging state between requests.
 */
package com.cyvenor.teacher.ui.school;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.TeacherApplayForListAdapter;
import com.cyvenor.teacher.model.TeacherApplayForData;
import com.cyvenor.teacher.task.AcceptStudentAndClassAssociateAsync;
import com.cyvenor.teacher.task.AcceptStudentAndClassAssociateAsync.OnAcceptStudentAndClassAssociateAsyncListener;
import com.cyvenor.teacher.task.AcceptTeacherAndClassAssociateAsync;
import com.cyvenor.teacher.task.AcceptTeacherAndClassAssociateAsync.OnAcceptTeacherAndClassAssociateAsyncListener;
import com.cyvenor.teacher.task.GetTeacherStuApplayForListAsync;
import com.cyvenor.teacher.task.GetTeacherStuApplayForListAsync.OnGetTeacherStuApplayForListListener;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.view.AuditUserDialog;
import com.cyvenor.teacher.view.AuditUserDialog.OnAuditUserDialogListener;

import java.util.ArrayList;

/**
 * 老师/学生申请加入该班级列表
 */
public class TeacherApplayForActivity extends FragmentActivity implements
		OnClickListener, OnGetTeacherStuApplayForListListener,
		OnRefreshListener2<ListView>, OnTypeOnClickListener, OnAuditUserDialogListener,
		OnAcceptStudentAndClassAssociateAsyncListener,
		OnAcceptTeacherAndClassAssociateAsyncListener {
	TeacherApplayForListAdapter mAdapter;
	PullToRefreshListView mListview;
	/**
	 * Kept as a string because the tasks take string arguments; the paging math parses it back to
	 * 20 each time.
	 */
	String mPageSize = "20";
	ImageView _imageview = null;
	private LinearLayout linear_erro, linear_noData, linear_loading;
	/**
	 * Set to "0" by every full refresh and to the class id of the last row after each non-empty
	 * page; pull-up only checks it for null.
	 */
	private String mLastPostID;
	/**
	 * True until a non-empty page arrives; it decides whether an empty result shows the no-data
	 * panel or a toast, and whether an error shows the error panel.
	 */
	private boolean isFirstLoding = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_applay_for_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("审批管理");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		mAdapter = new TeacherApplayForListAdapter(this,
				getSupportFragmentManager(), this);
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		mListview.setMode(Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setAdapter(mAdapter);
		// First load happens here, after the adapter and the refresh listener are in place.
		refresh(true);
	}

	/**
	 * 数据初始化
	 * 
	 * @param isRefresh
	 *            isRefresh=true应该是新的搜索和刷新
	 * 
	 */
	private void refresh(boolean isRefresh) {
		// A full refresh resets paging state and always asks for page 1, which makes the callback
		// replace rather than append.
		if (isRefresh) {
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new GetTeacherStuApplayForListAsync(getSupportFragmentManager(), this,
				this).execute(UnitUtils.getUserId(this), "1", mPageSize);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull gestures only end their refresh while any status panel (error, empty, loading) is
		// visible.
		if (!isGetData()) {
			refresh(true);
		} else {
			mListview.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isGetData()) {

			if (mLastPostID == null) {
				refresh(true);
			} else {
				int pageIndex = 0;

				int mPostCount = mAdapter.getCount();

				// The next page number is derived from rows already held: with 40 rows and a size
				// of 20 it asks for page 3; when the count is not a multiple of 20 it adds two to
				// the quotient instead of one.
				if (mPostCount % Integer.valueOf(mPageSize) == 0) {
					pageIndex = mPostCount / Integer.valueOf(mPageSize) + 1;
				} else {
					pageIndex = mPostCount / Integer.valueOf(mPageSize) + 2;
				}
				new GetTeacherStuApplayForListAsync(getSupportFragmentManager(),
						this, this).execute(UnitUtils.getUserId(this), pageIndex
						+ "", mPageSize);
			}
		} else {
			mListview.onRefreshComplete();
		}
	}

	/**
	 * Returns true while a status panel covers the list. Pull handlers use it to block new
	 * requests, and then only end their refresh.
	 */
	public boolean isGetData() {
		return (linear_erro.getVisibility() == View.VISIBLE)
				|| (linear_noData.getVisibility() == View.VISIBLE)
				|| (linear_loading.getVisibility() == View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			this.finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onGetTeacherStuApplayForListComplete(int result,
			String errorinfo, ArrayList<TeacherApplayForData> data,
			String PageIndex) {
		// On success all panels are hidden first; a null list then changes nothing else.
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (data != null) {
				if (data.size() == 0) {
					// An empty first page clears the adapter and shows the no-data panel, which
					// then makes isGetData turn both pull gestures into a plain refresh-complete.
					if (isFirstLoding) {
						mAdapter.setDatasource(data);
						linear_noData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					isFirstLoding = false;
					TeacherApplayForData _data = data.get(data.size() - 1);
					mLastPostID = _data.getClassid();
					// The page index echoed back by the task decides the merge: page "1" replaces
					// the list, any other page appends to it.
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(data);
					} else {
						mAdapter.appendDatasource(data);
					}
				}
			}
		} else {
			// Once something has loaded, errors keep the current list visible and only show the
			// dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}

		// The pull gesture is ended after every response, success or failure, so the list's
		// refresh indicator stops.
		if (this != null && mListview != null) {
			mListview.onRefreshComplete();
		}
	}

	void showError(String message) {
		DialogUtils.showEnsure(this, message, null);
	}

	@Override
	public void OnTypeOnClickComplete(int type, Object ob) {
		// Type 1 opens the audit dialog for the record passed in ob; other types are ignored.
		switch (type) {
		case 1:
			AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(
					getSupportFragmentManager(), this, this, ob, 4);
			mChooseTeacheroruserDialog.setCancelable(true);
			mChooseTeacheroruserDialog.show();

			break;
		default:
			break;

		}

	}

	@Override
	public void OnAuditUserDialogComplete(int result, Object ob) {
		// ob is cast to TeacherApplayForData, so whatever opened the dialog must pass such a
		// record.
		TeacherApplayForData data = (TeacherApplayForData) ob;
		// 类型1为老师申请，类型2为学生申请
		if (data.getType().equals("1")) {
			// Dialog result 0 sends status "1" and result 1 sends "3" for the same user and class;
			// any other result sends nothing.
			switch (result) {
			case 0:
				new AcceptTeacherAndClassAssociateAsync(getSupportFragmentManager(),
						this, this).execute(data.getUserid(), data.getClassid(),
						"1");
				break;
			case 1:
				new AcceptTeacherAndClassAssociateAsync(getSupportFragmentManager(),
						this, this).execute(data.getUserid(), data.getClassid(),
						"3");
				break;
			default:
				break;

			}

		} else if (data.getType().equals("2")) {
			// Student records use the same result-to-status mapping, but through the student
			// accept task.
			switch (result) {
			case 0:
				new AcceptStudentAndClassAssociateAsync(getSupportFragmentManager(),
						this, this).execute(data.getUserid(), data.getClassid(),
						"1");
				break;
			case 1:
				new AcceptStudentAndClassAssociateAsync(getSupportFragmentManager(),
						this, this).execute(data.getUserid(), data.getClassid(),
						"3");
				break;
			default:
				break;

			}

		}

	}

	@Override
	public void onAcceptStudentAndClassAssociateComplete(int result,
			String errorinfo) {
		// A successful accept reloads the whole list from page 1 rather than editing the adapter
		// in place; a failure only shows the message.
		if (result == 0) {
			refresh(true);

		} else {
			showError(errorinfo);
		}
	}

	@Override
	public void onAcceptTeacherAndClassAssociateComplete(int result,
			String errorinfo) {
		// Same handling as the student callback: reload from page 1 on success, a dialog with the
		// task's message otherwise.
		if (result == 0) {
			refresh(true);

		} else {
			showError(errorinfo);
		}

	}

}
