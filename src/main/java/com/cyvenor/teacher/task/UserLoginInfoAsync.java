/*
 * Logs a user in off the main thread: onPreExecute may show a cancellable progress dialog,
 * doInBackground sends the credentials through Downloader.userlogin, and onPostExecute hands a
 * result code, message and user data to the listener on the main thread. doInBackground fills
 * errorinfo and mUserData, which onPostExecute reads afterwards, so these fields carry the outcome
 * from the background step to the UI step.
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

public class UserLoginInfoAsync extends AsyncTask<String, Void, Integer> {

	private OnUserLoginInfoSubListener mListener;
	/**
	 * Default message, kept when the request throws before the reply is read; otherwise it is
	 * replaced by the reply's info text.
	 */
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager;
	String info;
	UserReData	mUserData;
	Context mContext;
	
	public UserLoginInfoAsync(FragmentManager manager,Context context,OnUserLoginInfoSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		// The dialog is only created when a FragmentManager was given; otherwise mDialog stays
		// null and the dismiss step in onPostExecute is skipped.
		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在登录...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled
					// instead of onPostExecute, so the listener is not notified.
					cancel(true);
				}

			});

			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	/**
	 * Expects params[0] as the user and params[1] as the password. Returns 0 when the reply code
	 * is 0, 1 for any other reply code, and 2 when anything throws, including a params array
	 * shorter than two.
	 */
	protected Integer doInBackground(String... params) {
		try {
			String user = params[0];
			String password = params[1];
			Downloader mDownloader = new Downloader();
			ZHResponse<UserReData> mResp = mDownloader.userlogin(user,password);
			errorinfo = mResp.getRe_info();
			LogUtil.e("devuser-用户信息修改--errorinfo", errorinfo);
			LogUtil.e("登录---doInBackground--code---", mResp.getRe_code()+"");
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

		LogUtil.e("devuser===info--****", info+"");
		if(result==0)
		{
		}
		// The listener is called before the dialog is dismissed.
		if (mContext != null && mListener != null) {
			mListener.onUserLoginInfoSubComplete(result, errorinfo,mUserData);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserLoginInfoSubListener {

		void onUserLoginInfoSubComplete(int result, String errorinfo,UserReData userData);
	}
}
