/*
 * Fetches one page of LeaveInfo records for a class on a background thread and returns them to a
 * listener on the UI thread. Pass execute four strings in this order: class id, page number, page
 * size, day. doInBackground forwards them to Downloader.api_leave_byclass and records errorinfo,
 * mLeaveData and pageno. onPostExecute sends pageno back with the result so the caller can tell
 * which page arrived. It then dismisses the dialog if one was shown.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.LeaveInfo;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetLeaveByClassAsync extends AsyncTask<String, Void, Integer> {
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<LeaveInfo> mLeaveData;
	String info;
	/**
	 * Defaults to false. Only the four-argument constructor can set it, so the two-argument
	 * constructor never shows a dialog.
	 */
	boolean  mIsShowDialog;
	/**
	 * Written on the background thread and read in onPostExecute. AsyncTask makes fields set in
	 * doInBackground visible there.
	 */
	String pageno;
	
	
	private OnGetLeaveByClassListener mListener;
	public GetLeaveByClassAsync(Context act,OnGetLeaveByClassListener listener) {
		super();
		mListener=listener;
		mContext=act;
	}
	public GetLeaveByClassAsync(FragmentManager manager,Context act,OnGetLeaveByClassListener listener,boolean isShowDialog) {
		super();
		mListener=listener;
		mManager=manager;
		mContext=act;
		mIsShowDialog=isShowDialog;
	}


	@Override
	protected void onPreExecute() {
		// A dialog needs both a FragmentManager and the show flag.
		if(mManager!=null&&mIsShowDialog){
			mDialog=ProgressDialog.makeDialog("正在获取数据...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					GetLeaveByClassAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Fewer than four params throws and yields result 2. For example, execute("12","1")
			// sets pageno to "1", then fails on params[2].
			String classid=params[0];
			pageno=params[1];
			String pagesize=params[2];
			String day=params[3];
			Downloader downloader = new Downloader();
			
			ZHResponse<ArrayList<LeaveInfo>> mResp = downloader.api_leave_byclass(classid,pageno,pagesize,day);
			// This is copied before the code check, so results 0 and 1 both report the server's
			// message.
			errorinfo=mResp.getRe_info();
			LogUtil.e("devone-获取班级信息--errorinfo", errorinfo);
			LogUtil.e("获取班级信息---doInBackground--code---", mResp.getRe_code()+"");
			if(mResp.getRe_code()==0){
				LogUtil.e("成功---", "");
				mLeaveData=mResp.getRe_data();
				return 0;
			}else {
				return 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devone===info--****", info+"");
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// The callback gets pageno even on failure. It may be null if params[1] was never reached.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetLeaveByClassComplete(result, errorinfo, mLeaveData,pageno);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetLeaveByClassListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetLeaveByClassComplete(int result, String errorinfo,ArrayList<LeaveInfo> data,String pageno);
	}
}
