/*
 * Looks up a user's data by id behind an optional progress dialog and passes it to a listener,
 * together with a type chosen by the caller. The type given to the constructor is stored unchanged
 * and handed back in the callback, so one listener can tell requests apart. getinfo and
 * onContactAdded are the two type values defined here. doInBackground reads a single parameter,
 * the user id.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UserGetIdInfoAsync extends AsyncTask<String, Void, Integer>{
	private OnUserGetIdInfoSubListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	int mType = 0;

	Context mContext;
	FragmentManager mManager;
	UserReData mUserData;
	/**
	 * Values a caller can pass as the constructor's type; the task itself never branches on them.
	 */
	public static final int getinfo = 1;
	public static final int onContactAdded = 2;
	
	public UserGetIdInfoAsync(FragmentManager manager, Context context, OnUserGetIdInfoSubListener l, int type){
		mListener = l;
		mManager = manager;
		mContext = context;
		mType = type;
	}

	@Override
	protected void onPreExecute() {
		if ( mManager != null ){
			mDialog = ProgressDialog.makeDialog("正在获取...");
			// Cancelling the dialog cancels the task; onPostExecute then does not run, so the
			// listener is not called.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					UserGetIdInfoAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager,"ProgressDialog");
		}

		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		try {

			String userid = Url[0];
			
			Downloader mD = new Downloader();
			ZHResponse<UserReData> mResp = mD.user_info_by_id(userid);
			
			errorinfo = mResp.getRe_info();
			if ( mResp.getRe_code() == 0){
				LogUtil.e("成功---","");
				// mUserData stays null unless re_code is 0, so listeners need to check the result
				// before using it.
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
		switch(result){
		case 0:
			break;
		case 1:
			break;
		}
		if (mContext != null && mListener != null) {
			// The result is 0 for success, 1 for a non-zero server code and 2 for an exception;
			// mType comes back exactly as it was passed in.
			mListener.onUserGetIdInfoSubComplete(result, errorinfo,mUserData,mType);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUserGetIdInfoSubListener {
		public void onUserGetIdInfoSubComplete(int result, String errorinfo, UserReData mData,int type);
	}
}
