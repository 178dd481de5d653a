/*
 * Sends a new mobile number for a user in the background and reports the outcome to a listener on
 * the main thread, behind an optional cancellable progress dialog. doInBackground calls
 * Downloader.api_usermobile_edit and stores the reply's info text and user data in fields.
 * onPostExecute then passes those fields on as errorinfo and mUserData along with the result code.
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

public class UserModifyMobileAsync extends AsyncTask<String, Void, Integer> {

	private OnUserModifyMobileListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	UserReData	   mUserData;
	Context mContext;
	
	public UserModifyMobileAsync(FragmentManager manager,Context context,OnUserModifyMobileListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在上传...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}

			});

			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	protected Integer doInBackground(String... params) {
		// params[0] is the user id and params[1] the mobile number; these reads sit outside the
		// try, so a short params array throws rather than returning 2.
		String userid = params[0];
		String mobile = params[1];
		try {
			Downloader mDownloader = new Downloader();
			ZHResponse<UserReData> mResp = mDownloader.api_usermobile_edit(userid,mobile);
			errorinfo = mResp.getRe_info();
			// Code 0 returns 0 with the user data stored; any other code falls through to return 1
			// with mUserData left null; an exception returns 2.
			if(mResp.getRe_code() == 0)
			{
				LogUtil.e("成功---", "");
				mUserData = mResp.getRe_data();
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	protected void onPostExecute(Integer result) {
		
		if(result==0)
		{
		}
		// The callback needs both a non-null context and a non-null listener; the dialog is
		// dismissed afterwards only if one was shown.
		if (mContext != null && mListener != null) {
			mListener.onUserModifyMobileComplete(result, errorinfo,mUserData);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserModifyMobileListener {

		void onUserModifyMobileComplete(int result, String errorinfo,UserReData mUserData);
	}
}
