/*
 * Looks up a user's data by mobile number through Downloader and hands the result code, message
 * and data to a listener. doInBackground reads the number from the first parameter. re_code 0
 * gives 0 and stores re_data, any other code gives 1, and an exception gives 2 with the default
 * message kept.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UserGetMobileInfoAsync extends AsyncTask<String, Void, Integer>{
	private OnUserGetMobileInfoSubListener mListener;
	String errorinfo = "网络错误！";
	String info;
	ProgressDialog mDialog = null;

	Context mContext;
	FragmentManager mManager;
	/**
	 * Assigned only on success; it is null for results 1 and 2.
	 */
	UserReData mUserData;
	
	public UserGetMobileInfoAsync(FragmentManager manager, Context context, OnUserGetMobileInfoSubListener l){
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
		try {

			// Inside the try block, so an empty parameter array yields 2 rather than an uncaught
			// exception.
			String mobile = Url[0];
			
			Downloader mD = new Downloader();
			ZHResponse<UserReData> mResp = mD.user_info_by_mobile(mobile);
			
			errorinfo = mResp.getRe_info();
			
			if ( mResp.getRe_code() == 0){
				LogUtil.e("成功---","");
				mUserData = mResp.getRe_data();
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
		// Called only when context and listener are both non-null, whatever the result.
		if (mContext != null && mListener != null) {
			mListener.onUserGetMobileInfoSubComplete(result, errorinfo,mUserData);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUserGetMobileInfoSubListener {
		public void onUserGetMobileInfoSubComplete(int result, String errorinfo, UserReData mData);
	}
}
