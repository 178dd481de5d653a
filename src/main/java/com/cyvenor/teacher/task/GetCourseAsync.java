/*
 * Fetches the course list on a background thread and reports the outcome to a listener on the UI
 * thread. If a FragmentManager is supplied, onPreExecute shows a cancellable progress dialog.
 * doInBackground calls Downloader.api_course_list and turns the response into a result code,
 * filling errorinfo and mCourseData along the way. onPostExecute passes those fields to the
 * listener and then dismisses the dialog. An AsyncTask runs only once, so these fields hold the
 * outcome of a single run.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetCourseAsync extends AsyncTask<String, Void, Integer> {
	/**
	 * Fallback message. It is used only when the request throws before the server's message is
	 * read.
	 */
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<CourseData> mCourseData;
	String info;
	
	
	private OnGetCourseSubListener mListener;
	/**
	 * This constructor leaves mManager null, so the task shows no progress dialog.
	 */
	public GetCourseAsync(Context act,OnGetCourseSubListener listener) {
		super();
		mListener=listener;
		mContext=act;
	}
	public GetCourseAsync(FragmentManager manager,Context act,OnGetCourseSubListener listener) {
		super();
		mListener=listener;
		mManager=manager;
		mContext=act;
	}


	@Override
	protected void onPreExecute() {
		if(mManager!=null){
			mDialog=ProgressDialog.makeDialog("正在获取科目...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
					// listener gets no callback.
					GetCourseAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
	
			// The params argument is never read, because the course request takes no inputs.
			Downloader downloader = new Downloader();
			
			ZHResponse<ArrayList<CourseData>> mResp = downloader.api_course_list();
			// This is copied before the code check, so both result 0 and result 1 carry the
			// server's own message.
			errorinfo=mResp.getRe_info();
			LogUtil.e("devone-获取班级信息--errorinfo", errorinfo);
			LogUtil.e("获取班级信息---doInBackground--code---", mResp.getRe_code()+"");
			if(mResp.getRe_code()==0){
				LogUtil.e("成功---", "");
				mCourseData=mResp.getRe_data();
				// mCourseData stays null unless this branch runs, so results 1 and 2 deliver null
				// data.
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
		// The listener is called only when a non-null Context was given. The dialog is dismissed
		// after the listener returns.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetCourseSubComplete(result, errorinfo, mCourseData);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetCourseSubListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetCourseSubComplete(int result, String errorinfo,ArrayList<CourseData> data);
	}
}
