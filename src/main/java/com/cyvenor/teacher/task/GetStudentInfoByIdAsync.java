/*
 * Searches students on a background thread and returns a list of UserInfo to a listener on the UI
 * thread. execute takes four strings: student id, key, page number, page size. doInBackground
 * passes them to Downloader.api_student_search and stores errorinfo and mUserData. onPostExecute
 * calls the listener and then dismisses the progress dialog, which is shown whenever a
 * FragmentManager was given.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetStudentInfoByIdAsync extends AsyncTask<String, Void, Integer> {
	/**
	 * Kept only when the search throws before the server's message is read.
	 */
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<UserInfo> mUserData;
	String info;
	
	
	private OnGetStudentInfoByIdListener mListener;
	/**
	 * The only constructor. Passing a null manager turns the dialog off.
	 */
	public GetStudentInfoByIdAsync(FragmentManager manager, Context act,OnGetStudentInfoByIdListener listener) {
		super();
		mListener=listener;
		mManager=manager;
		mContext=act;
	}


	@Override
	protected void onPreExecute() {
		if(mManager!=null){
			mDialog=ProgressDialog.makeDialog("正在搜索...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel(true), onPostExecute is skipped and the listener hears nothing.
					GetStudentInfoByIdAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
	
			String studentid=params[0];
			String key=params[1];
			// pageno is local here, so unlike the paging tasks the listener gets no page number
			// back.
			String pageno=params[2];
			String pagesize=params[3];
			Downloader downloader = new Downloader();
			ZHResponse<ArrayList<UserInfo>> mResp = downloader.api_student_search(studentid, key, pageno, pagesize);
			// Copied before the code check, so both success and rejection report the server's
			// text.
			errorinfo=mResp.getRe_info();
			LogUtil.e("devtwo-用户信息修改--errorinfo", errorinfo);
			LogUtil.e("登录---doInBackground--code---", mResp.getRe_code()+"");
			if(mResp.getRe_code()==0){
				LogUtil.e("成功---", "");
				mUserData=mResp.getRe_data();
				return 0;
			}else {
				return 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any thrown exception ends here, including a params array shorter than four.
		return 2;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devtwo===info--****", info+"");
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// A null Context suppresses the callback and leaves the dialog undismissed.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetStudentInfoByIdComplete(result, errorinfo, mUserData);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetStudentInfoByIdListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetStudentInfoByIdComplete(int result, String errorinfo,ArrayList<UserInfo> data);
	}
}
