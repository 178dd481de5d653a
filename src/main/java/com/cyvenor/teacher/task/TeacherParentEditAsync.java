/*
 * Sends one teacher-edit request off the UI thread and reports a numeric outcome to a listener.
 * doInBackground reads a user id and a state from its two parameters, calls Downloader and keeps
 * the server's message in errorinfo. onPostExecute then hands the code and that message to the
 * listener.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class TeacherParentEditAsync extends AsyncTask<String, Void, Integer>{
	public OnTeacherParentEditListener mListener;
	/**
	 * Default message kept when an exception is thrown before a response arrives; otherwise it is
	 * replaced by the server's re_info.
	 */
	String errorinfo = "网络错误！";
	String info;
	ProgressDialog mDialog = null;

	Context mContext;
	FragmentManager mManager;
	
	public TeacherParentEditAsync(FragmentManager manager, Context context, OnTeacherParentEditListener l){
		mListener = l;
		mManager = manager;
		mContext = context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		// Returns 0 when re_code is 0 and 1 for any other code. Returns 2 when anything in the try
		// block throws, including a parameter array with fewer than two entries.
		try {

			String userid = Url[0];
			String state = Url[1];
			
			Downloader mD = new Downloader();
			ZHResponse<String> mResp = mD.api_teacher_edit(userid,state);
			
			errorinfo = mResp.getRe_info();
			
			if ( mResp.getRe_code() == 0){
				LogUtil.e("成功---","");

				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devtag===info--****",info+"");
		switch(result){
		case 0:
			break;
		case 1:
			break;
		}
		// The listener is notified only when both context and listener were non-null; this runs on
		// the UI thread.
		if (mContext != null && mListener != null) {
			mListener.onTeacherParentEditComplete(result, errorinfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnTeacherParentEditListener {
		public void onTeacherParentEditComplete(int result, String errorinfo);
	}
}
