/*
 * Lists the students of a class in a pull-to-refresh list with paging, and handles accepting or
 * rejecting a student and opening a student's detail popup. The host calls setData with the class
 * record. Only type "1" classes are loaded; any other type shows the no-data layout at once. Loads
 * go through GetClassStrudentsListAsync. Its completion callback replaces the adapter rows for
 * page "1", appends them for any other page, and switches between the error, no-data and loading
 * layouts. Row clicks arrive through OnTypeOnClickComplete. An accept or reject result, or a
 * type-0 popup result, reloads the first page.
 */
package com.cyvenor.teacher.ui.me.teacher.classs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.TeacherManagementStudentsListAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.model.TeacherManagementTeacherData;
import com.cyvenor.teacher.popupwindow.Pop_manager_Student;
import com.cyvenor.teacher.task.AcceptStudentAndClassAssociateAsync;
import com.cyvenor.teacher.task.GetClassStrudentsListAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;
import com.cyvenor.teacher.view.AuditUserDialog;
import com.cyvenor.teacher.widget.BaseFragment;

import java.util.ArrayList;

public class StudentClassDeatailFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, OnTypeOnClickListener,
		AuditUserDialog.OnAuditUserDialogListener,
		AcceptStudentAndClassAssociateAsync.OnAcceptStudentAndClassAssociateAsyncListener,
		GetClassStrudentsListAsync.OnGetClassStrudentsListener,
		Pop_manager_Student.OnPop_manager_StudentClickListener {
	/**
	 * Click type handled in OnTypeOnClickComplete that opens the accept/reject dialog; type 2
	 * opens the detail popup instead.
	 */
	public static final int m_student = 1;
	PullToRefreshListView mListview;
	TeacherManagementStudentsListAdapter mAdapter;
	LayoutInflater mIinflater;
	/**
	 * Page size sent as a string with every request; the page arithmetic in onPullUpToRefresh
	 * hard-codes the same 20.
	 */
	String mPageSize = "20", muserid;
	ArrayList<TeacherManagementTeacherData> mData = new ArrayList<TeacherManagementTeacherData>();
	TeacherClassManagementActivitynow mBaseActivity;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private LinearLayout linear_erro, linear_noData, linear_loading;
	/**
	 * Student id of the last row of the latest non-empty page. It is null until the first
	 * refresh(true), which resets it to "0". A null value makes a pull-up reload from page 1.
	 */
	private String mLastPostID;
	/**
	 * True until a load returns rows. While true, an empty result shows the no-data layout and an
	 * error shows the error layout; afterwards they produce only a toast or a dialog.
	 */
	private boolean isFirstLoding = true;
	Pop_manager_Student mPopManagerSttudent;
	ClassData mClassdata = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_detail_fragment_layout,null);
		mIinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init(view);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	public void setData(ClassData data,TeacherClassManagementActivitynow Activity) {
		mBaseActivity = Activity;
		// All three status layouts are hidden first so that isGetData lets pulls through for type
		// "1" classes. This must run after onCreateView, since init finds these views.
		linear_noData.setVisibility(View.GONE);
		linear_erro.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		mClassdata = data;
		if (mClassdata.getType().equals("1")) {
			refresh(true);
		} else {
			//非无二级的班级直接显示暂无数据
			linear_noData.setVisibility(View.VISIBLE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
		}
	}

	private void init(View view) {
		linear_erro = (LinearLayout) view.findViewById(R.id.linear_erro);
		linear_noData = (LinearLayout) view.findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) view.findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView) view.findViewById(R.id.listview);
		// BOTH enables pull-down for a reload and pull-up for the next page.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new TeacherManagementStudentsListAdapter(getActivity(),getFragmentManager(), this);
		mListview.setAdapter(mAdapter);
	}

	/**
	 * 执行请求
	 * 
	 * @param isRefresh
	 *            本次刷新是否是上拉后下拉等
	 */
	private void refresh(boolean isRefresh) {
		if (isRefresh) {//检测是否是下拉刷新(true为直接下拉刷新)
			isFirstLoding = true;
			mLastPostID = "0";
		}
		// Always requests page "1", so the result handler replaces the adapter rows rather than
		// appending.
		GetClassStrudentsListAsync mAsync = new GetClassStrudentsListAsync(
				getFragmentManager(), getActivity(), this);
		mAsync.execute(new String[] { mClassdata.getClassid(), "1",
				mPageSize });
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While any status layout is visible, the pull is ended at once without loading.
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
				// Next page number from the rows already held. For example, 40 rows gives 40 % 20
				// == 0, so page 3; 45 rows gives 45 / 20 + 2 = 4.
				int datacount = mAdapter.getCount();
				int page = 1;
				if (datacount % 20 == 0) {
					page = datacount / 20 + 1;
				} else {
					page = datacount / 20 + 2;
				}
				GetClassStrudentsListAsync mAsync = new GetClassStrudentsListAsync(
						getFragmentManager(), getActivity(), this);
				mAsync.execute(new String[] { mClassdata.getClassid(), page + "",
						mPageSize });
			}
		} else {
			mListview.onRefreshComplete();
		}
	}

	/**
	 * Pulls load nothing, and only end their refresh, while the error, no-data or loading layout
	 * is visible.
	 */
	public boolean isGetData() {
		return linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onGetClassStrudentsComplete(int result, String errorinfo,
			ArrayList<TeacherManagementStudentsData> mClassData, String PageIndex) {
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			// A null list on success only hides the status layouts and ends the refresh.
			if (mClassData != null) {
				if (mClassData.size() == 0) {
					// An empty first page clears the adapter and shows the no-data layout; an
					// empty later page keeps the rows and shows the no-more-data toast.
					if (isFirstLoding) {
						mAdapter.setDatasource(mClassData);
						linear_noData.setVisibility(View.VISIBLE);
					} else if (getActivity() != null) {
						Toast.makeText(getActivity(), "没有更多数据了!",Toast.LENGTH_SHORT).show();
					}
				} else {
					isFirstLoding = false;
					// The last row's student id becomes mLastPostID, which pull-up only checks for
					// null.
					TeacherManagementStudentsData mTeacherManagementStudentsData = mClassData.get(mClassData.size() - 1);
					mLastPostID = mTeacherManagementStudentsData.getStudentid();
					if (PageIndex.equals("1")) {
						mAdapter.setDatasource(mClassData);
					} else {
						mAdapter.appendDatasource(mClassData);
					}
				}
			}
		} else {
			// Errors after rows have loaded keep the list visible and only show the dialog.
			if (isFirstLoding) {
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// The refresh indicator is ended on every outcome, guarded against a detached fragment.
		if (getActivity() != null && mListview != null) {
			mListview.onRefreshComplete();
		}
	}

	@Override
	public void OnAuditUserDialogComplete(int result, Object ob) {
		// ob is cast to a student row before the switch, so it must be one for any result. Results
		// 0 and 1 send the same request, with status "1" or "3".
		TeacherManagementStudentsData mStudent = (TeacherManagementStudentsData) ob;
		switch (result) {
		case 0://同意申请
			AcceptStudentAndClassAssociateAsync mAsync  = new AcceptStudentAndClassAssociateAsync(getFragmentManager(),getActivity(),this);
			mAsync.execute(new String[] { mStudent.getStudentid(),
					mStudent.getClassid(), "1" });
			break;
		case 1://拒绝申请
			 mAsync = new AcceptStudentAndClassAssociateAsync(getFragmentManager(),getActivity(),this);
			mAsync.execute(new String[] { mStudent.getStudentid(),
					mStudent.getClassid(), "3" });
			break;
		default:
			break;
		}
	}

	@Override
	public void onAcceptStudentAndClassAssociateComplete(int result,String errorinfo) {
		if (result == 0) {
			// A successful accept or reject reloads page 1, so the student's new state is shown.
			refresh(true);
		} else {
			showError(errorinfo);
		}
	}

	/**
	 * 学生列表项的点击回调
	 */
	@Override
	public void OnTypeOnClickComplete(int type, Object ob) {
		switch (type) {
		case m_student:
			AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(getFragmentManager(), getActivity(), this, ob, 2);
			mChooseTeacheroruserDialog.setCancelable(true);
			mChooseTeacheroruserDialog.show();
			break;
		case 2://学生的详情界面
		    mPopManagerSttudent=new Pop_manager_Student(getFragmentManager(),getActivity(),this);
		    mPopManagerSttudent.setData((TeacherManagementStudentsData)ob);
		    mPopManagerSttudent.show();
		    break;
		}
	}

	void showError(String message) {
		// Skipped when the fragment is detached, since the dialog needs an activity.
		if (getActivity() != null)
			DialogUtils.showEnsure(getActivity(), message, null);
	}

	@Override
	public void OnPop_manager_StudentClick(int type) {
		// Type 0 from the detail popup reloads page 1; other types are ignored.
		switch (type) {
		case 0:
			refresh(true);	
			break;
		default:
			break;
		}	
	}
}
