/*
 * Lists the teachers of the class the management activity passes in through setData, loading pages
 * through GetClassTeacherListAsync with pull-down to reload and pull-up to add a page. Only
 * classes whose type is "1" load a list; any other type shows the no-data panel. A row callback of
 * type 1 opens an audit dialog, whose accept or reject answer posts status "1" or "3" and then
 * reloads. Type 2 opens a teacher popup whose action 0 reloads the activity's class list. While
 * the error, no-data or loading panel is visible, pulls end without loading.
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
import com.cyvenor.teacher.adapter.TeacherManagementTeahcerListAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.TeacherManagementTeacherData;
import com.cyvenor.teacher.popupwindow.Pop_manager_teacher;
import com.cyvenor.teacher.task.AcceptTeacherAndClassAssociateAsync;
import com.cyvenor.teacher.task.GetClassTeacherListAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;
import com.cyvenor.teacher.view.AuditUserDialog;
import com.cyvenor.teacher.widget.BaseFragment;

import java.util.ArrayList;

public class TeacherDeatailFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,OnTypeOnClickListener,AuditUserDialog.OnAuditUserDialogListener,AcceptTeacherAndClassAssociateAsync.OnAcceptTeacherAndClassAssociateAsyncListener,GetClassTeacherListAsync.OnGetClassTeacherListListener,Pop_manager_teacher.OnPop_manager_teacherClickListener{
	private boolean isPrepared;
	TeacherClassManagementActivitynow mBaseActivity;
	LayoutInflater mIinflater;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teacher_detail_fragment_layout, null);
		mIinflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init(view);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	PullToRefreshListView mListview;
	TeacherManagementTeahcerListAdapter mAdapter;
	ArrayList<TeacherManagementTeacherData> mData=new ArrayList<TeacherManagementTeacherData>();
	String mPageSize="20";
	String muserid;
	private boolean mHasLoadedOnce; 
	private String mLastPostID;
	public static final int m_teacher=0x0001;
	/**
	 * Keeps the activity for later popup callbacks, hides every panel, then loads the first page
	 * for type "1". It requires onCreateView to have run, since it uses the panels bound in init.
	 */
	public void setData(ClassData data,TeacherClassManagementActivitynow activity){
		mBaseActivity=activity;
		linear_noData.setVisibility(View.GONE);
		linear_erro.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		mClassdata=data;
		if(mClassdata.getType().equals("1"))
		{
			refresh(true);
		}else
		{
			linear_noData.setVisibility(View.VISIBLE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
		}
		
	}
	private LinearLayout linear_erro;
	private LinearLayout linear_noData;
	private LinearLayout linear_loading;
	private void init(View view) {
		linear_erro = (LinearLayout)view.findViewById(R.id.linear_erro);
		linear_noData= (LinearLayout)view.findViewById(R.id.linear_noData);
		linear_loading=(LinearLayout)view.findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView) view.findViewById(R.id.listview);
		// BOTH enables pull-down and pull-up, which onPullDownToRefresh and onPullUpToRefresh
		// handle.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter=new TeacherManagementTeahcerListAdapter(getActivity(), getFragmentManager(), this);
		mListview.setAdapter(mAdapter);
	}
	ClassData mClassdata=null;
	private boolean isFirstLoding=true;//判断是不是第一次加载
	/**
	 * A true argument marks the next result as a first load and sets mLastPostID to "0", so later
	 * pull-ups ask for a computed page instead of starting over. The request itself always asks
	 * for page "1".
	 */
	private void refresh(boolean isRefresh) {
		if(isRefresh)//刷新时重置加载状态
		{
			isFirstLoding=true;
			mLastPostID = "0";
		}
		new GetClassTeacherListAsync(getFragmentManager(), getActivity(), this).execute(mClassdata.getClassid(),"1",mPageSize);
	}
	@Override
	protected void lazyLoad() {
		
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pulling loads nothing, and only ends its refresh, while any status panel is visible.
		if(!isGetData())
		{
			refresh(true);
		}
		else
		{
			mListview.onRefreshComplete();
		}
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if(!isGetData())
		{
			// mLastPostID is null only before any refresh(true), so a pull-up at that point
			// reloads from the start.
			if (mLastPostID == null) 
			{
				refresh(true);
			} 
			else 
			{
				// Derives the next page from the rows shown, assuming pages of 20, which must stay
				// equal to mPageSize. For example, 40 rows gives 40/20+1, page 3; 45 rows gives
				// 45/20+2, page 4; and 0 rows gives page 1.
				int _count = mAdapter.getCount();
				if(_count%20==0)//余出来的数据
				{
					_count=_count/20+1;
				}
				else
				{
					_count=(_count/20)+2;
				}
				new GetClassTeacherListAsync(getFragmentManager(), getActivity(), this).execute(mClassdata.getClassid(),_count+"",mPageSize);
			}
		}
		else
		{
			mListview.onRefreshComplete();
		}
	}
	/**
	 * 是否正显示错误、无数据或加载中的提示
	 */
	public boolean isGetData()
	{
		// Checks the error panel, then no-data, then loading, and returns true as soon as one is
		// visible.
		return linear_erro.getVisibility()==View.VISIBLE?true:linear_noData.getVisibility()==View.VISIBLE?true:linear_loading.getVisibility()==View.VISIBLE?true:false;
		
	}
	@Override
	public void onGetClassTeacherListComplete(int result, String errorinfo,ArrayList<TeacherManagementTeacherData> mClassData,String PageIndex) {
		if(result==0)
		{
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if(mClassData!=null)
			{
				if(mClassData.size()==0)
				{
					// An empty first page shows the no-data panel. An empty later page only shows
					// a toast while attached, and the rows already loaded stay.
					if(isFirstLoding)
					{
						mAdapter.setDatasource(mClassData);
						linear_noData.setVisibility(View.VISIBLE);
					}
					else if(getActivity()!=null)
					{
						Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
					}
						
				}
				else
				{
					isFirstLoding=false;
					TeacherManagementTeacherData data=mClassData.get(mClassData.size()-1);
					mLastPostID=data.getUserid();//这里是老师ID
					if(PageIndex.equals("1"))
					{
						mAdapter.setDatasource(mClassData);
					}
					else
					{
						mAdapter.appendDatasource(mClassData);
					}
				}
			}
		}
		else 
		{
			if(isFirstLoding)
			{
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// The pull indicator is stopped on every outcome, but only while the fragment is attached
		// and after init has bound the list.
		if( (getActivity()!=null) && (mListview!=null))
		{
			mListview.onRefreshComplete();
		}
	}
	@Override
	public void onAcceptTeacherAndClassAssociateComplete(int result,
			String errorinfo) {
		if(result==0)
		{
			refresh(true);
		}else
		{
			showError(errorinfo);
		}
	}
	@Override
	public void OnAuditUserDialogComplete(int result, Object item) {
		TeacherManagementTeacherData data=(TeacherManagementTeacherData)item;
		switch(result)
		{
		case 0://同意
			new AcceptTeacherAndClassAssociateAsync(getFragmentManager(), getActivity(), this).execute(data.getUserid(),mClassdata.getClassid(),"1");
			break;
		case 1://不同意
			new AcceptTeacherAndClassAssociateAsync(getFragmentManager(), getActivity(), this).execute(data.getUserid(),mClassdata.getClassid(),"3");
			break;
		}
	}
	Pop_manager_teacher mPopManagerTeacher;
	@Override
	public void OnTypeOnClickComplete(int type,Object item) {
		switch(type)
		{
		case 1://同意或拒绝
			AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(getFragmentManager(),getActivity(),this,item,1);
			mChooseTeacheroruserDialog.setCancelable(true);
			mChooseTeacheroruserDialog.show();
			break;
		case 2:
			mPopManagerTeacher = new Pop_manager_teacher(getFragmentManager(),getActivity(),this);
			mPopManagerTeacher.setData((TeacherManagementTeacherData)item);
			mPopManagerTeacher.show();
			break;
		}
	}
	void showError(String message)
	{
		// The dialog is skipped once the fragment is detached, because these asynchronous
		// callbacks can arrive after it has left its activity.
		if(getActivity()!=null)
			DialogUtils.showEnsure(getActivity(), message, null);
	}
	@Override
	public void OnPop_manager_teacherClick(int type) {
		switch(type)
		{
		case 0:
			mBaseActivity.refresh();
			break;
		}
	}
}
