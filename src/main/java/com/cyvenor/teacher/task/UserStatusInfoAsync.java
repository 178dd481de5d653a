/*
 * Fetches a user's status in the background and delivers it to a listener on the main thread,
 * showing a cancellable progress dialog meanwhile when a FragmentManager is provided.
 * doInBackground calls Downloader.api_user_status with a single id. It stores the reply's message
 * and UserStateInfo in fields that onPostExecute forwards with the result code.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserStateInfo;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UserStatusInfoAsync extends AsyncTask<String, Void, Integer> {

	private OnUserStatusInfoSubListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager;
	String info;
	/**
	 * Holds the UserStateInfo from a successful reply; it stays null for non-zero codes and for
	 * exceptions.
	 */
	UserStateInfo	mUserData;
	Context mContext;
	
	public UserStatusInfoAsync(FragmentManager manager,Context context,OnUserStatusInfoSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		if (mManager != null) {
			// Cancelling this dialog calls cancel(true), so onPostExecute does not run and the
			// listener gets no callback.
			mDialog = ProgressDialog.makeDialog("正在进入...");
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
		try {
			// Only params[0], the user id, is read; an empty array throws inside the try and
			// returns 2.
			String user = params[0];
			Downloader mDownloader = new Downloader();
			ZHResponse<UserStateInfo> mResp = mDownloader.api_user_status(user);
			errorinfo = mResp.getRe_info();
			LogUtil.e("devuser-用户信息修改--errorinfo", errorinfo);
			LogUtil.e("登录---doInBackground--code---", mResp.getRe_code()+"");
			// Result codes: 0 when the reply code is 0, 1 for any other reply code, 2 on
			// exceptions.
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
		if (mContext != null && mListener != null) {
			mListener.onUserStatusInfoSubComplete(result, errorinfo,mUserData);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserStatusInfoSubListener {

		void onUserStatusInfoSubComplete(int result, String errorinfo,UserStateInfo userData);
	}
}
